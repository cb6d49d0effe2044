/*
 * Robolectric tests that drive DIYEditorActivity through DiyTestSupport to the saved theme. Each
 * test starts StandInServer before it runs and stops it afterwards. A test sets the password group
 * in the "settings" preferences before opening the editor, because the save button checks it. It
 * then edits the scene, taps save and checks the theme folder under the root "resource" directory,
 * its registration with ResourceRepository and the modules the lock screen builds from it. A test
 * that reopens the editor destroys the first controller before opening the second.
 */
package com.fentalix.screensaver.diy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;


import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.ResourceRepository;
import com.fentalix.screensaver.view.content.activity.LockPatternSetActivity;
import com.fentalix.screensaver.view.content.custom.activity.DIYEditorActivity;
import com.fentalix.screensaver.view.content.view.edit.EditHost;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.modules.Module;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import server.StandInServer;

import static com.fentalix.screensaver.diy.DiyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Saving the scene as a DIY theme, the password prompt, re-editing, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class DiySaveTest {
    /**
     * Set by each test when it opens the editor; stop() and save() both read it.
     */
    private ActivityController<DIYEditorActivity> editor;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        startServer();
    }

    @After
    public void stop() {
        // Two tests destroy the controller themselves part-way through, so a destroyed editor is
        // skipped here.
        if (editor != null && !editor.get().isDestroyed()) {
            editor.pause().stop().destroy();
        }
        StandInServer.stop();
    }

    /**
     * Must run before open(): the editor reads this value when save is tapped, and
     * "lock_password_no" makes it prompt instead of saving.
     */
    private void setPassword(String group) {
        app.getSharedPreferences("settings", 0).edit().putString("lock_password_group", group).commit();
    }

    /**
     * Waits for the editor to finish and asserts there is exactly one folder under "resource", so
     * each test may save only once per clean storage.
     */
    private File save() throws Exception {
        return DiyTestSupport.save(editor.get());
    }

    @Test
    public void savesTheSceneAsANewDiyTheme() throws Exception {
        setPassword("lock_password_nine");
        editor = open(new Intent());
        // Category "2" index 0 is the star; the drag moves it 30 px to the right, which gives
        // x="225" in modules.xml below.
        Module star = add(editor.get(), "2", 0);
        drag(canvas(), (int) star.getRect().centerX(), (int) star.getRect().centerY(),
                (int) star.getRect().centerX() + 30, (int) star.getRect().centerY());
        Module moon = add(editor.get(), "2", 1);
        // Dragging the bottom-right tool icon across the diagonal rotates the moon instead of
        // resizing it.
        int[] c = corner(moon, 1, 1);
        drag(canvas(), c[0], c[1], c[0] + 40, c[1] - 40);

        File theme = save();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String id = theme.getName();
        assertTrue(new File(theme, "big_pre.png").exists());
        assertTrue(new File(theme, "small_pre.png").exists());
        assertTrue(new File(theme, "description.xml").exists());
        String relation = new String(Files.readAllBytes(new File(theme, "id_connection.xml").toPath()), StandardCharsets.UTF_8);
        // Splitting on the tag gives one more piece than there are tags, so 6 pieces mean 5 items:
        // the three default modules plus star and moon.
        assertEquals(5, relation.split("<ConnectionItem").length - 1);
        assertTrue(relation.indexOf("\"deco\"") < relation.indexOf("\"time6\""));
        ZipFile zip = new ZipFile(new File(theme, id + ".zip"));
        String modules = new String(zip.getInputStream(zip.getEntry("modules.xml")).readAllBytes(), StandardCharsets.UTF_8);
        assertNotNull(zip.getEntry("deco_star/0.png"));
        zip.close();
        // The regex requires a rotation attribute after the moon's name whose first digit, after
        // an optional minus, is 1 to 9, so a zero rotation fails.
        assertTrue(modules, modules.contains("name=\"star\" x=\"225\"") && modules.matches("(?s).*name=\"moon\".*rotation=\"-?[1-9].*"));
        // the editor's work folder is gone once it closes
        editor.pause().stop().destroy();
        assertFalse(new File(PathUtil.getDiyWorkPath(app)).exists());

        // registered as a DIY theme; applied, the lock screen shows it
        CommonResource saved = registered(theme);
        assertEquals("DIY", saved.getResourceTitle());
        assertTrue(ResourceRepository.getInstance(app).getLocalList(app, "-2").contains(saved));
        String names = "";
        for (Object module : lockScreenModules(saved)) {
            names += ((Module) module).getName() + " ";
        }
        // The lock screen keeps the editor's order: background, then the two added decorations,
        // then time and unlock.
        assertEquals("background star moon time_text unlock_nine ", names);
    }

    @Test
    public void withAPatternLockAndNoPasswordSavingAsksForOne() throws Exception {
        setPassword("lock_password_no");
        editor = open(new Intent());
        editor.get().findViewById(ResourceUtil.getViewId(editor.get(), "edit_tags_gridview_save")).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未设置任何密码", shadowOf(prompt).getTitle().toString());
        // The negative button opens LockPatternSetActivity. The editor stays open and no theme
        // folder is written.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LockPatternSetActivity.class.getName(),
                shadowOf(editor.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(editor.get().isFinishing());
        assertFalse(new File(PathUtil.getRootPath(app) + "resource").exists());
    }

    @Test
    public void reEditingReplacesTheOldTheme() throws Exception {
        setPassword("lock_password_nine");
        editor = open(new Intent());
        add(editor.get(), "2", 0);
        File old = save();
        editor.pause().stop().destroy();

        // the saved theme current, 编辑锁屏 opens the DIY editor on it
        LockScreenConfig config = LockScreenConfig.getInstance(app);
        // Only the id is set; EditHost reads the current theme from LockScreenConfig to decide
        // what to open.
        CommonResource saved = new CommonResource();
        saved.setResourceId(old.getName());
        config.setCurrent(saved);
        // EditHost finishes at once and forwards an intent whose diy_load_path is the saved zip
        // inside the theme folder.
        EditHost host = Robolectric.buildActivity(EditHost.class).setup().get();
        assertTrue(host.isFinishing());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(new File(old, old.getName() + ".zip").getPath(), intent.getStringExtra("diy_load_path"));
        editor = open(intent);
        // Four modules and four records: the three default modules plus the star loaded back from
        // the zip.
        assertEquals(4, scene().getModules().size());
        assertEquals(4, records().size());
        assertNotNull(named("star"));
        // A short pause before saving again; the new folder's name must differ from the old one.
        Thread.sleep(5);
        File replaced = save();
        // Saving the re-edited theme deletes the old folder and makes the new id the current one.
        assertFalse(old.exists());
        assertNotEquals(old.getName(), replaced.getName());
        assertEquals(replaced.getName(), config.getCurrentId());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        editor = open(new Intent());
        editor.get().onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要放弃编辑？", shadowOf(exit).getMessage().toString());
        // The positive button of the "give up editing" dialog finishes the editor.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(editor.get().isFinishing());
    }
}
