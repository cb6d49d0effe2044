/*
 * Checks core helpers against the Robolectric application context. It covers settings stored in
 * the shared settings preferences file and in UserSettings, and unzipping a nested archive and
 * deleting it again. It also checks the XML line written for a resource, how calls reach listeners
 * under their other method names, and the screen angle between two points. Each test uses its own
 * keys or files under the cache directory, and no state is held between tests.
 */
package com.fentalix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.extend.ResultCallback;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.controler.tools.TaskCallback;
import com.fentalix.screensaver.controler.tools.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * All preferences and cache files in these tests live under this one application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void passwordKindWrittenToSettingsFileIsReadBySettingsManager() {
        // An unset string reads as empty, an unset boolean as false and an unset user setting as
        // null. After the value is written straight into the settings preferences file,
        // SettingsManager returns it, so the two share that file.
        assertEquals("", SettingsManager.getInstance(context).getString("lock_password_group"));
        context.getSharedPreferences("settings", 0).edit().putString("lock_password_group", "lock_password_nine").commit();
        assertEquals("lock_password_nine", SettingsManager.getInstance(context).getString("lock_password_group"));
        assertFalse(SettingsManager.getInstance(context).getBoolean("animation_view_acceleration"));
        assertNull(UserSettings.getInstance(context).getValue("false_desktop"));
        UserSettings.getInstance(context).setValue("false_desktop", "com.example.home");
        assertEquals("com.example.home", UserSettings.getInstance(context).getValue("false_desktop"));
    }

    @Test
    public void unzipsNestedEntriesAndDeletesThemAgain() throws Exception {
        File dir = context.getCacheDir();
        File zip = new File(dir, "group.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // A directory entry with a file inside it, then a top-level file. Both the nested and the
        // top-level entries must be extracted under target.
        out.putNextEntry(new ZipEntry("bg_group/"));
        out.putNextEntry(new ZipEntry("bg_group/1.png"));
        out.write(new byte[] {1, 2, 3});
        out.putNextEntry(new ZipEntry("group.xml"));
        out.write("<group/>".getBytes("UTF-8"));
        out.close();
        File target = new File(dir, "edit");
        AppUtil.unzip(zip.getPath(), target.getPath(), null);
        assertEquals("<group/>", new String(Files.readAllBytes(new File(target, "group.xml").toPath()), "UTF-8"));
        assertEquals(3, new File(target, "bg_group/1.png").length());
        // File.delete on a directory succeeds only when it is empty, so the assertion below proves
        // the helper removed every entry, the nested one included.
        AppUtil.deleteFilesInDir(context, target.getPath(), null);
        assertTrue(target.delete());
    }

    @Test
    public void resourceDescriptionIsWrittenAsXml() throws Exception {
        CommonResource cr = new CommonResource();
        cr.setResourceId("42");
        cr.setResourceTitle("DIY");
        cr.setResourceCanUse("downloaded");
        cr.setResourcePath("/r/42.zip");
        File xml = new File(context.getCacheDir(), "r/description.xml");
        AppUtil.writeResourceXml(cr, xml.getPath());
        String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        // The attributes must appear in the order id, title, can_use, path, with a space before
        // the self-closing slash. The whole text is passed as the message so a failure shows it.
        assertTrue(text, text.contains("<resource id=\"42\" title=\"DIY\" can_use=\"downloaded\" path=\"/r/42.zip\" />"));
    }

    @Test
    public void resultsReachListenersUnderEveryName() {
        final List<String> seen = new ArrayList<>();
        // TaskCallback.onResult(id, status) must reach onDownloadStatus, onStart must reach
        // onPrepare, and ResultCallback.onComplete(false) must reach onResult with Boolean false.
        // The list records them in call order.
        TaskCallback byDownloadStatus = new ResultListener() {
            @Override
            public void onDownloadStatus(String id, String status) {
                seen.add(status);
            }
        };
        byDownloadStatus.onResult("13", "success");
        new ResultListener() {
            @Override
            public void onPrepare() {
                seen.add("prepare");
            }
        }.onStart();
        new ResultCallback() {
            @Override
            public void onResult(Object result) {
                seen.add(String.valueOf(result));
            }
        }.onComplete(false);
        assertEquals("[success, prepare, false]", seen.toString());
    }

    @Test
    public void angleRunsClockwiseOnScreen() {
        // Angles are in degrees with y growing downward. From (0,0) to (10,10) gives 45 and the
        // reverse gives 225. Straight up from (0,10) to (0,0) gives 270, so angles grow clockwise
        // on screen.
        assertEquals(45, AppUtil.calculateAngle(0, 0, 10, 10));
        assertEquals(225, AppUtil.calculateAngle(10, 10, 0, 0));
        assertEquals(270, AppUtil.calculateAngle(0, 10, 0, 0));
    }
}
