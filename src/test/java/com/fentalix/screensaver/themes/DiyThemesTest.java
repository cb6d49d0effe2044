/*
 * Builds saved lock screens on disk the way a DIY save leaves them, then drives the "我的DIY" screen
 * to check three things: which saved themes are listed, that tapping one applies it, and that
 * deleting one removes its files. The save helper writes a one-title modules.xml into the DIY work
 * folder, zips it into the resource folder, and adds a preview PNG and a description xml. Only DIY
 * saves also get a relation file. The last step deletes the applied theme, then reads the lock
 * screen's animation engine through reflection to see which modules it shows.
 */
package com.fentalix.screensaver.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calranix.fragment.AttributeReader;
import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.view.content.activity.theme.DiyThemeActivity;
import com.fentalix.screensaver.view.saver.LockScreenActivity;
import com.fentalix.screensaver.view.saver.SSLayout;
import com.fentalix.view.tools.anim.AnimationEngine;
import com.fentalix.view.tools.anim.modules.Module;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** "我的DIY": the saved DIY lock screens, applied and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DiyThemesTest extends ThemesTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** a saved lock screen as the DIY save leaves it: zip of the edit folder, preview, description; DIY ones a relation xml */
    private CommonResource save(String id, String text, boolean diy) throws Exception {
        File edit = new File(PathUtil.getDiyWorkPath(app));
        edit.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(edit, "modules.xml"));
        out.write(("<sub><text name=\"title\" text=\"" + text + "\"/></sub>").getBytes("UTF-8"));
        out.close();
        CommonResource cr = new CommonResource();
        cr.setResourceId(id);
        cr.setResourceTitle(diy ? "DIY" : text);
        cr.setResourceCanUse("downloaded");
        cr.setResourcePath(PathUtil.getResourcePath(cr, app));
        // The archive is named after the id, so "1001" becomes 1001.zip inside that resource's own
        // folder.
        AttributeReader.zipFolder(edit.getPath(), PathUtil.getResourceDir(cr, app), id + ".zip");
        AppUtil.saveBitmapToPng(Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888), PathUtil.getSmallPreviewPath(cr, app));
        AppUtil.writeResourceXml(cr, PathUtil.getDescriptionPath(cr, app));
        if (diy) {
            // An empty file; only the DIY saves get one.
            new File(PathUtil.getRelationPath(cr, app)).createNewFile();
        }
        return cr;
    }

    @Test
    public void savedDiyThemesAreListedOneIsAppliedAndAnotherDeletedWithItsFiles() throws Exception {
        save("1001", "第一个", true);
        CommonResource second = save("1002", "第二个", true);
        // Three saves but only two DIY ones, so the assertions below expect exactly two filled
        // cells.
        save("1003", "下载的", false);

        Intent started = openMainEntry("我的DIY");
        DiyThemeActivity diy = Robolectric.buildActivity(DiyThemeActivity.class, started).setup().get();
        ListView list = view(diy, "diy_theme_list");
        // Rows hold three cells, so two DIY themes fit in one row. The second cell (layout2) is
        // shown and the third (layout3) is left invisible, and delete buttons stay gone until edit
        // mode is on.
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(id("diyres_layout2")).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(id("diyres_layout3")).getVisibility());
        assertEquals(View.GONE, row.findViewById(id("diyres_item_delete1")).getVisibility());

        // Tapping the first cell applies "1001". The file at the current path must contain that
        // save's title, which shows its content was unpacked, not just its id recorded.
        tapCell(list, 0, 0);
        LockScreenConfig config = LockScreenConfig.getInstance(app);
        assertEquals("1001", config.getCurrentId());
        assertTrue(new String(Files.readAllBytes(new File(config.getCurrentPath()).toPath()), "UTF-8").contains("第一个"));

        // Edit mode reveals the delete buttons. Removing the second cell must delete 1002's whole
        // resource folder but leave the applied theme's file in place.
        view(diy, "diy_theme_edit").performClick();
        waitFor(() -> list.getChildAt(0).findViewById(id("diyres_item_delete2")).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(id("diyres_item_delete2")).performClick();
        waitFor(() -> list.getChildAt(0).findViewById(id("diyres_layout2")).getVisibility() == View.INVISIBLE);
        assertFalse(new File(PathUtil.getResourceDir(second, app)).exists());
        assertTrue(new File(config.getCurrentPath()).exists());

        // deleting the applied one: the lock screen shows the default theme
        list.getChildAt(0).findViewById(id("diyres_item_delete1")).performClick();
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(LockScreenConfig.DEFAULT_ID, config.getCurrentId());
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // The module list is private to SSLayout, so it is read through reflection on the content
        // view's first child. Each name is appended with a trailing space, so the expected string
        // ends in one.
        Field animation = SSLayout.class.getDeclaredField("animation");
        animation.setAccessible(true);
        String shown = "";
        for (Object module : ((AnimationEngine) animation.get(((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0))).getModules()) {
            shown += ((Module) module).getName() + " ";
        }
        assertEquals("background title unlock_nine ", shown);
    }

    /**
     * Looks an id up by name in the app package; an unknown name yields 0 from getIdentifier, and
     * findViewById then finds nothing.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
