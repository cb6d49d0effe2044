/*
 * Checks the content provider used to read and mark the current desktop theme. A theme saved
 * through DesktopThemeStore must be visible through the ContentResolver. An update on the
 * theme_used path must change exactly one row, and a theme_query read must then return id, name,
 * path and the new used mark.
 */
package com.fentalix.core;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.fentalix.screensaver.view.content.lfdesktop.DesktopThemeStore;
import com.fentalix.screensaver.view.content.lfdesktop.LfSSProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DesktopThemeProviderTest {

    /**
     * This is the authority the provider is registered under below; the path after it picks the
     * operation.
     */
    private static final String BASE = "content://com.lovephone.TTLauncherContentProvider/";

    @Test
    public void launcherReadsAndMarksTheCurrentTheme() {
        Robolectric.setupContentProvider(LfSSProvider.class, "com.lovephone.TTLauncherContentProvider");
        new DesktopThemeStore(RuntimeEnvironment.getApplication()).saveTheme("7", "蓝", "/t/7.zip", "7_0");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues used = new ContentValues();
        used.put("theme_used", "7_1");
        // The update must report one changed row. The fourth column of theme_query then shows 7_1
        // in place of the saved 7_0.
        assertEquals(1, resolver.update(Uri.parse(BASE + "theme_used"), used, null, null));
        Cursor c = resolver.query(Uri.parse(BASE + "theme_query"), null, null, null, null);
        assertEquals("7|蓝|/t/7.zip|7_1", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
        c.close();
    }
}
