/*
 * Robolectric tests for the tools the DIY editor opens from a selected module's corner icons and
 * from a category's "add" cell. They cover the custom text panel, a gallery background, the unlock
 * sound list, the lock skin editors and photo frames. A test opens the editor with a new theme,
 * selects or adds a module, taps an icon and then builds the screen the editor started with the
 * intent it recorded. The test plays the part of the system picker or crop screen by delivering
 * activity results itself. Each test starts StandInServer first and stops it afterwards. The
 * checks look at files in the editor's work and edit folders, at module state and at registered
 * broadcast receivers.
 */
package com.fentalix.screensaver.diy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.view.content.activity.edit.EditLockActivity;
import com.fentalix.screensaver.view.content.custom.activity.DIYEditorActivity;
import com.fentalix.screensaver.view.content.custom.activity.DIYVoiceChoiceActivity;
import com.fentalix.screensaver.view.content.custom.local.ChoseLocalBgModuleActivity;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.screensaver.view.content.custom.toolview.ScreenshotEditor;
import com.fentalix.screensaver.view.content.userdefind.activity.ScreenshotActivity;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.view.HorizontalDoubleGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import server.StandInServer;

import static com.fentalix.screensaver.diy.DiyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor's tools: custom text, gallery background, unlock sound, lock skin and outlines. */
@RunWith(RobolectricTestRunner.class)
public class DiyToolsTest {
    private ActivityController<DIYEditorActivity> editor;
    /**
     * Set by soundList() so that unlockSound can destroy the sound screen and then check that it
     * has stopped listening.
     */
    private ActivityController<DIYVoiceChoiceActivity> soundScreen;
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        startServer();
    }

    @After
    public void stop() {
        // Skips an editor that is already destroyed; save() leaves the editor only finishing, so
        // that one is still destroyed here.
        if (editor != null && !editor.get().isDestroyed()) {
            editor.pause().stop().destroy();
        }
        StandInServer.stop();
    }

    /** 文字 "add" cell: the custom text pack; its "more" icon opens the text tool, which edits the module */
    @Test
    public void customTextAndItsTextTool() throws Exception {
        editor = open(new Intent());
        // Category "7" index 0 is its "add" cell, which adds a custom_text module.
        final Module text = add(editor.get(), "7", 0);
        assertEquals("custom_text", text.getName());
        // tapMoreIcon returns the editor's toolPanel. The text set here is read back from the
        // module's attributes with no idling, so the field writes into the module as soon as its
        // text changes.
        EditText field = (EditText) tapMoreIcon(text).findViewById(ResourceUtil.getViewId(app, "diy_text_content"));
        field.setText("早安");
        // The "text" attribute is itself a map that holds the string under the key "text".
        assertEquals("早安", ((HashMap) text.getAttributes().get("text")).get("text"));
    }

    /** 背景 "add" cell: a picture from the gallery, cropped, becomes the background module */
    @Test
    public void galleryBackground() throws Exception {
        editor = open(new Intent());
        chooseCategory(editor.get(), "1");
        // The "add" cell of category "1" downloads nothing; it starts ChoseLocalBgModuleActivity.
        tapComponent(editor.get(), 0);
        Intent chooser = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(ChoseLocalBgModuleActivity.class.getName(), chooser.getComponent().getClassName());
        // Built from the recorded intent, the chooser at once asks for an ACTION_PICK result.
        Activity pick = Robolectric.buildActivity(ChoseLocalBgModuleActivity.class, chooser).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // Answering the pick with a content Uri makes the chooser ask next for a crop result.
        shadowOf(pick).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        request = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", request.intent.getAction());
        byte[] picture = Files.readAllBytes(new File("stubs/server/data/diy/1/bg_red/preview.png").toPath());
        // The crop result carries no data, so the file the chooser reads must be written before
        // the result is delivered.
        Files.write(new File(PathUtil.getRootDir(), "localbg.png").toPath(), picture);   // what the crop screen writes
        shadowOf(pick).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(() -> selected() != null);
        assertEquals("local_background", selected().getName());
        // The picked bytes reach bg_group/1.png in the edit folder unchanged.
        assertArrayEquals(picture, Files.readAllBytes(new File(PathUtil.getEditDir(app), "bg_group/1.png").toPath()));
    }

    /** the lock's music icon: the sound list from the catalogue; the chosen one goes into the theme as unlock.mp3 */
    @Test
    public void unlockSound() throws Exception {
        editor = open(new Intent());
        DIYVoiceChoiceActivity list = soundList();
        // false selects the right-hand cell of row 0, 叮咚.
        File ding = pickSound(list, false, "叮咚");
        // Confirming finishes the list and copies the chosen file into the work folder as
        // unlock.mp3.
        list.findViewById(ResourceUtil.getId(app, "diy_voice_confirm")).performClick();
        assertTrue(list.isFinishing());
        assertArrayEquals(Files.readAllBytes(ding.toPath()),
                Files.readAllBytes(new File(PathUtil.getDiyWorkPath(app) + "unlock.mp3").toPath()));
        // refreshed twice, the list keeps one footer; closed, it listens no more
        Intent refresh = new Intent("screen_web_not_refresh");
        app.sendBroadcast(refresh);
        // Two refresh broadcasts in a row must not add a second footer.
        app.sendBroadcast(refresh);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView items = (android.widget.ListView) list.findViewById(ResourceUtil.getId(app, "diy_id_showvoice_listview"));
        assertEquals(1, items.getFooterViewsCount());
        // With a null view, the last position is the footer; the test only requires that clicking
        // it does nothing harmful.
        items.performItemClick(null, items.getCount() - 1, 0);    // the footer (shown while a next page loads) picks nothing
        soundScreen.pause().stop().destroy();
        // After the sound screen is destroyed, no receiver matches the refresh action.
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).isEmpty());
    }

    /** the photo tool let go before a photo comes back listens for one no more */
    @Test
    public void aPhotoToolLetGoStopsListening() {
        // An empty ItemInfo and a no-op listener; recycle() runs before any photo arrives, and the
        // receiver for the finished action must then be gone.
        new ScreenshotEditor(new ItemInfo(), item -> { }, app).recycle();
        assertTrue(shadowOf(app).getReceiversForIntent(
                new Intent("com.fentalix.screensaver.view.content.userdefind.screenshot.finished")).isEmpty());
    }

    /** on a new theme, 默认解锁铃音 chosen after another sound: the default theme's sound goes into the theme */
    @Test
    public void defaultUnlockSoundOnANewTheme() throws Exception {
        editor = open(new Intent());
        DIYVoiceChoiceActivity list = soundList();
        pickSound(list, false, "叮咚");
        // The default sound is picked after another sound, so the file that ends up in the theme
        // has to be replaced, not just kept.
        File sound = pickSound(list, true, "默认解锁铃音");
        list.findViewById(ResourceUtil.getId(app, "diy_voice_confirm")).performClick();
        byte[] shipped = Files.readAllBytes(new File("src/main/assets/diy_default/unlock.mp3").toPath());
        assertArrayEquals(shipped, Files.readAllBytes(sound.toPath()));
        assertArrayEquals(shipped, Files.readAllBytes(new File(PathUtil.getDiyWorkPath(app) + "unlock.mp3").toPath()));
    }

    /** selects the pattern lock of the default scene and opens its sound list from the music icon */
    private DIYVoiceChoiceActivity soundList() throws Exception {
        // Point (160, 300) of the preview hits the default scene's pattern lock.
        tapPreview(160, 300);
        Module lock = selected();
        assertEquals("unlock_nine", lock.getName());
        // The top-right corner (1, -1) of the frame holds the music icon.
        int[] c = corner(lock, 1, -1);
        View canvas = canvas();
        touch(canvas, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(canvas, MotionEvent.ACTION_UP, c[0], c[1]);
        Intent sounds = shadowOf(editor.get()).getNextStartedActivity();
        // The sound list is opened for category "5", the unlock category.
        assertEquals("5", sounds.getStringExtra("intent_classId"));
        soundScreen = Robolectric.buildActivity(DIYVoiceChoiceActivity.class, sounds).setup();
        DIYVoiceChoiceActivity list = soundScreen.get();
        final android.widget.ListView items = (android.widget.ListView) list.findViewById(ResourceUtil.getId(app, "diy_id_showvoice_listview"));
        // Waits for the two-item adapter and at least one laid-out child, because pickSound clicks
        // child 0.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2 && items.getChildCount() > 0);
        return list;
    }

    /** taps a sound of row 0 (the default sound on the left, 叮咚 on the right); returns its file once it is selected */
    private static File pickSound(final DIYVoiceChoiceActivity list, boolean left, final String name) throws Exception {
        android.widget.ListView items = (android.widget.ListView) list.findViewById(ResourceUtil.getId(list, "diy_id_showvoice_listview"));
        // The DOWN event 5 px inside the left or right edge tells the list which of row 0's two
        // cells the following item click means.
        touch(items, MotionEvent.ACTION_DOWN, left ? 5 : items.getWidth() - 5, 5);
        items.performItemClick(items.getChildAt(0), 0, 0);
        final TextView chosen = (TextView) list.findViewById(ResourceUtil.getId(list, "diy_id_showvoice_voicename"));
        waitFor(() -> name.equals(chosen.getText().toString()));
        // Reads the list's private "selected" component to get the path of the chosen file.
        return new File(((ScreenAssembly) field(list, "selected")).getResourcePath());
    }

    /** the lock's "more" icon: the skin editor; an outline from the catalogue, then save writes the skin into the theme */
    @Test
    public void patternLockSkinWithAnOutline() throws Exception {
        editor = open(new Intent());
        tapPreview(160, 300);
        Module lock = selected();
        tapMoreIcon(lock);
        Intent edit = shadowOf(editor.get()).getNextStartedActivity();
        // The pattern lock opens the skin editor with edit_type "nine"; the number lock below uses
        // "number".
        assertEquals("nine", edit.getStringExtra("edit_type"));
        ActivityController<EditLockActivity> skin = Robolectric.buildActivity(EditLockActivity.class, edit).setup();
        final View outlines = skin.get().findViewById(ResourceUtil.getIdRes(app, "select_outline"));
        // The outline section wraps a HorizontalDoubleGridView as its first child.
        final GridView grid = ((HorizontalDoubleGridView) ((android.view.ViewGroup) outlines).getChildAt(0)).getGridView();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2 && grid.getChildCount() >= 2);
        // The second outline's zip fails to unzip, and only the toast reports it.
        grid.performItemClick(grid.getChildAt(1), 1, 0);    // 坏掉的轮廓: its zip does not unzip
        waitFor(() -> "轮廓解压失败".equals(ShadowToast.getTextOfLatestToast()));
        // The first outline unzips into diy2/nine/outline in files storage; its btn_mask.png shows
        // that it is ready.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        final File mask = new File(app.getFilesDir(), "diy2/nine/outline/btn_mask.png");
        waitFor(() -> mask.exists());
        // Saving the skin writes nor.png, press.png and a cfg.json with the track colour into
        // nine_lock/display.
        clickSave(skin.get());
        File display = new File(PathUtil.getDiyWorkPath(app), "nine_lock/display");
        assertTrue(new File(display, "nor.png").exists());
        assertTrue(new File(display, "press.png").exists());
        assertTrue(new String(Files.readAllBytes(new File(display, "cfg.json").toPath())).contains("nine_track_color"));
    }

    /** the number lock's "more" icon: a picture for the keys (it goes to all 10), saved as the skin the lock module shows */
    @Test
    public void numberLockSkin() throws Exception {
        editor = open(new Intent());
        // Category "5" index 1 adds unlock_number, which replaces the pattern lock.
        Module pin = add(editor.get(), "5", 1);
        tapMoreIcon(pin);
        Intent edit = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals("number", edit.getStringExtra("edit_type"));
        ActivityController<EditLockActivity> skin = Robolectric.buildActivity(EditLockActivity.class, edit).setup();
        // Idling lets the skin editor build its keyboard before the test reaches into it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.ViewGroup keys = (android.view.ViewGroup) skin.get().findViewById(ResourceUtil.getIdRes(app, "keyboard"));
        ((android.view.ViewGroup) keys.getChildAt(1)).getChildAt(2).performClick();
        Intent shot = shadowOf(editor.get()).getNextStartedActivity();
        pickPicture(Robolectric.buildActivity(ScreenshotActivity.class, shot).setup().get(), "bg_red");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Key 9 has no normal bitmap yet: the lock module is updated only when the skin is saved.
        assertNull(keyButton(pin, 9).getNormalBitmap());
        clickSave(skin.get());
        File display = new File(PathUtil.getDiyWorkPath(app), "password_lock/display");
        assertTrue(new String(Files.readAllBytes(new File(display, "cfg.json").toPath())).contains("btn_text"));
        assertTrue(new File(display, "tip_press.png").exists());
        // 2_nor.png equal to 9_nor.png shows that one picture went to every key.
        assertArrayEquals(Files.readAllBytes(new File(display, "2_nor.png").toPath()), Files.readAllBytes(new File(display, "9_nor.png").toPath()));
        // The regex requires a JSON array of exactly ten quoted strings that each end in 5.png.
        assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), "diy2/number/diy_config.json").toPath()))
                .matches(".*\\[(\"[^\"]*5\\.png\",?){10}\\].*"));
        // After saving, key 9 of the module shows the picture.
        assertNotNull(keyButton(pin, 9).getNormalBitmap());
    }

    private static com.fentalix.screensaver.view.tools.LockButton keyButton(Module lock, int key) {
        // Key buttons come from the module's LockConfig; the key number is the list index.
        return (com.fentalix.screensaver.view.tools.LockButton)
                ((com.fentalix.view.tools.anim.modules.LockConfig) call(lock, "getConfig")).getKeyButtons().get(key);
    }

    /**
     * 装饰 相框 twice: a frame's photo icon opens the photo screen on its mask; each frame shows the photo picked for it
     * (a cancelled pick keeps it) and, saved, so does each on the lock screen
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)    // the photo screen really draws the photo
    public void photoFramesShowTheirOwnPickedPhotos() throws Exception {
        // A pattern password is set so that save() finishes without the password prompt.
        app.getSharedPreferences("settings", 0).edit().putString("lock_password_group", "lock_password_nine").commit();
        editor = open(new Intent());
        // Category "2" index 3 is the photo frame; the test adds it twice.
        Module first = add(editor.get(), "2", 3);
        // 0xffa0a0a0 is opaque grey with red, green and blue all at 0xa0.
        assertEquals(0xffa0a0a0, centre(first));    // the frame's own grey photo
        pickPicture(photoScreen(first), "bg_blue");
        Activity cancelled = photoScreen(first);
        // A second pick for the first frame is cancelled, and the later check that it is blue
        // shows the cancel kept its photo.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Module second = add(editor.get(), "2", 3);
        pickPicture(photoScreen(second), "bg_red");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int blue = middle(android.graphics.BitmapFactory.decodeFile("stubs/server/data/diy/1/bg_blue/preview.png"));
        int red = middle(android.graphics.BitmapFactory.decodeFile("stubs/server/data/diy/1/bg_red/preview.png"));
        // The two previews must differ in the middle, or the checks below could not tell the
        // frames apart.
        assertNotEquals(blue, red);
        assertEquals(blue, centre(first));
        assertEquals(red, centre(second));

        java.util.List<Integer> shown = new java.util.ArrayList<>();
        for (Object module : lockScreenModules(registered(save(editor.get())))) {
            if ("photo".equals(((Module) module).getName())) {
                shown.add(centre(module));
            }
        }
        // The lock screen lists the photo modules in the order they were added, each with its own
        // picture.
        assertEquals(java.util.Arrays.asList(blue, red), shown);
    }

    /** taps the frame's photo icon; returns the photo screen it opens */
    private Activity photoScreen(Module frame) {
        // The bottom-left corner (-1, 1) is the frame's photo icon, the same spot tapMoreIcon
        // uses.
        int[] c = corner(frame, -1, 1);
        View canvas = canvas();
        touch(canvas, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(canvas, MotionEvent.ACTION_UP, c[0], c[1]);
        Intent shot = shadowOf(editor.get()).getNextStartedActivity();
        // The photo screen is given the frame's mask from deco_photo in the edit folder.
        assertEquals(new File(PathUtil.getEditDir(app), "deco_photo/mask.png").getPath(), shot.getStringExtra("editor_mask"));
        return Robolectric.buildActivity(ScreenshotActivity.class, shot).setup().get();
    }

    /** the colour in the middle of the picture an image module draws */
    private static int centre(Object module) {
        // Reads the module's private "bitmap" field, which both editor and lock screen modules
        // have.
        return middle((android.graphics.Bitmap) field(module, "bitmap"));
    }

    private static int middle(android.graphics.Bitmap bitmap) {
        // Integer division takes the lower-right of the two middle pixels when a side is even: for
        // a width of 48 the column is 24.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** the photo tool's screen: a picked picture, cut to the mask, is saved where asked and announced */
    @Test
    public void photoScreenSavesThePictureCutToTheMask() throws Exception {
        File target = new File(app.getFilesDir(), "photo/album.png");
        // "number" is sent back in the finished broadcast, save_location is where the picture
        // goes, and editor_mask is an outline's btn_mask.png.
        Intent intent = new Intent(app, ScreenshotActivity.class).putExtra("number", "one")
                .putExtra("save_location", target.getPath()).putExtra("isUseEditorBitmap", true)
                .putExtra("editor_mask", new File("stubs/server/data/diy/6/outline_round/btn_mask.png").getAbsolutePath());
        Activity screen = Robolectric.buildActivity(ScreenshotActivity.class, intent).setup().get();
        pickPicture(screen, "bg_red");
        // The screen finishes as soon as the picked picture is saved.
        assertTrue(screen.isFinishing());
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(target.getPath());
        // The saved picture is 48 pixels wide, not the size of the picked preview.
        assertEquals(48, saved.getWidth());
        // The last broadcast sent is the announcement, carrying the number given in the intent.
        Intent done = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.fentalix.screensaver.view.content.userdefind.screenshot.finished", done.getAction());
        assertEquals("one", done.getStringExtra("number"));
    }

    /** the system picker answers the photo screen with a picture (a background of the catalogue's stand-in) */
    private void pickPicture(Activity screen, String background) throws Exception {
        Uri picked = Uri.parse("content://media/external/images/7");
        // The content resolver serves the preview file for this fixed Uri, so the screen can open
        // the picked picture.
        shadowOf(app.getContentResolver()).registerInputStream(picked,
                new java.io.FileInputStream("stubs/server/data/diy/1/" + background + "/preview.png"));
        // Answers the request the screen started last, whatever picker intent it used.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
    }

    private static void clickSave(Activity activity) {
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The save button is taken as the last child of the layout's root view.
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertTrue(activity.isFinishing());
    }
}
