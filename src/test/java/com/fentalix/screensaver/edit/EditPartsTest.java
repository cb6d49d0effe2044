/*
 * Robolectric tests that open the lock-theme edit overview (EditHost) against a local
 * StandInServer, change one part of the current theme in a part editor, and check the result in
 * the theme's files and on LockScreenActivity. setUp clears the editor singletons and starts the
 * server, and some tests stop it to make loading or downloading fail. overview() opens the
 * overview and waits until the parts are ready or an error broadcast arrives. tapPart() clicks a
 * part's cell and returns the editor it started, and pick() chooses a cell in that editor and
 * waits for the change broadcast. lockScreen() stops the server, then reads the modules the lock
 * screen built.
 */
package com.fentalix.screensaver.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.controler.content.editor.EditorStore;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.content.editor.ScreenEditorManager;
import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.fentalix.screensaver.view.content.activity.PasswordSettingsActivity;
import com.fentalix.screensaver.view.content.activity.edit.EditBgActivity;
import com.fentalix.screensaver.view.content.activity.edit.EditSkinActivity;
import com.fentalix.screensaver.view.content.activity.edit.EditVoiceActivity;
import com.fentalix.screensaver.view.content.activity.edit.EditWpActivity;
import com.fentalix.screensaver.view.content.desktopchooser.SelectedAssemblyStore;
import com.fentalix.screensaver.view.content.userdefind.activity.EditSSText;
import com.fentalix.screensaver.view.content.view.edit.EditHost;
import com.fentalix.screensaver.view.saver.LockScreenActivity;
import com.fentalix.screensaver.view.saver.SSLayout;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.AnimationEngine;
import com.fentalix.view.tools.anim.modules.BaseLockModule;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.view.tools.anim.modules.LockConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import server.StandInServer;

/** Editing the current lock theme from the overview (EditHost): each part editor's choice reaches the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class EditPartsTest {

    /**
     * Robolectric's application: its shadow records every broadcast the tests inspect, and it owns
     * the settings preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the controller of the last opened overview, so a test can destroy that overview before
     * overview() opens a new one.
     */
    private ActivityController<EditHost> opened;

    @Before
    public void setUp() throws Exception {
        // Sets the static instance field of both classes to null by reflection, so nothing an
        // earlier test cached there carries over.
        for (Class<?> type : new Class<?>[] {LockScreenConfig.class, ResourceManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        EditorStore.getInstance(app).release();
        SelectedAssemblyStore.getInstance().clear();
        ScreenEditorManager.getInstance().release();
        // Each test starts with the server up; a test that stops it must start it again before
        // later downloads.
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Polls up to 500 times, idling the main looper before each check so posted callbacks run,
     * with 20 ms sleeps: at least about 10 s before it throws "timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Action of the newest recorded broadcast, or null when none has been sent yet.
     */
    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }

    /** the overview of the current theme, its parts loaded */
    private EditHost overview() throws Exception {
        opened = Robolectric.buildActivity(EditHost.class).setup();
        // Also returns on the error broadcast, so a failed load ends the wait instead of timing
        // out.
        waitFor(() -> SelectedAssemblyStore.getInstance().isReady() || "screen_deitor_error".equals(lastBroadcast()));
        return opened.get();
    }

    /** taps the overview's cell of that kind of part; returns the screen it starts */
    private Intent tapPart(EditHost host, String classId) {
        // Builds a fresh view for every cell whose ScreenAssembly has the given classId and clicks
        // its content layout, so the click goes through the adapter's own listener.
        GridView grid = host.findViewById(ResourceUtil.getViewId(app, "eidt_all_gridview"));
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((ScreenAssembly) adapter.getItem(i)).getClassId().equals(classId)) {
                adapter.getView(i, null, grid).findViewById(ResourceUtil.getViewId(app, "edit_all_content_layout")).performClick();
            }
        }
        // Null when the click started no activity, as when the skin cell shows a dialog instead.
        return shadowOf(host).getNextStartedActivity();
    }

    /** opens the part editor the overview started and picks the cell (row, column) of its list number `list` */
    private <T extends Activity> T pick(Class<T> editor, Intent started, int list, int row, int column) throws Exception {
        // Checks the overview targeted the expected editor before building that editor from the
        // same intent.
        assertEquals(editor.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(editor, started).setup().get();
        // The content is either a single list or a LinearLayout of lists; `list` indexes the
        // latter, e.g. the skin editor's list 1 holds outlines and list 0 holds skins.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return pick(activity, content instanceof ListView ? (ListView) content : (ListView) ((LinearLayout) content).getChildAt(list), row, column);
    }

    private <T extends Activity> T pick(T activity, ListView grid, int row, int column) throws Exception {
        // The adapter is set once the editor's data has loaded, which may come after setup.
        waitFor(() -> grid.getAdapter() != null);
        // A fixed 900 by 800 size gives the list laid-out rows for getChildAt(row) and known cell
        // positions.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 800);
        // The voice editor's rows hold 2 cells and the others hold 3.
        int columns = activity.getClass().getSimpleName().equals("EditVoiceActivity") ? 2 : 3;
        long now = SystemClock.uptimeMillis();
        // The touch x lies 10 px into the chosen cell: column 2 of 3 gives 900*2/3+10 = 610, and
        // voice column 1 of 2 gives 460.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900 * column / columns + 10, 10, 0));
        // Counted before the click, so the wait needs a new broadcast and not a change broadcast
        // left from an earlier pick.
        int before = shadowOf(app).getBroadcastIntents().size();
        grid.performItemClick(grid.getChildAt(row), row, row);
        // the part is written into the theme's files, then the overview is told
        waitFor(() -> shadowOf(app).getBroadcastIntents().size() > before && "edit_allview_change".equals(lastBroadcast()));
        return activity;
    }

    /**
     * Idles after the click so the button handler's posted work, such as starting an activity or
     * finishing, runs before the test checks.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a private field declared on the given class, which may be a superclass of the owner's
     * runtime class.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private File themeFile(String name) {
        // Files the editors write live next to the current theme's path, in its parent directory.
        return new File(new File(LockScreenConfig.getInstance(app).getCurrentPath()).getParentFile(), name);
    }

    private static byte[] storeFile(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/server/data/screen/" + name).toPath());
    }

    /** the modules the lock screen shows now, by name (store stopped: no reminder pushes, whose pulse never ends) */
    private Map<String, BaseModule> lockScreen() throws Exception {
        // After this the server stays down; a caller that needs it again must restart it.
        StandInServer.stop();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        Map<String, BaseModule> modules = new LinkedHashMap<>();
        View layout = ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        // Keyed by module name in a LinkedHashMap, so keySet keeps the engine's module order.
        for (Object module : ((AnimationEngine) field(layout, SSLayout.class, "animation")).getModules()) {
            modules.put(((BaseModule) module).getName(), (BaseModule) module);
        }
        return modules;
    }

    @Test
    public void mainEntryEditsTheCurrentThemesText() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < main.getListAdapter().getCount(); i++) {
            // Clicks the menu row whose label matches, which should open the overview.
            if ("编辑锁屏".equals(main.getListAdapter().getItem(i))) shadowOf(main.getListView()).performItemClick(i);
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditHost.class.getName(), started.getComponent().getClassName());
        EditHost host = overview();
        // Six part cells for the current theme.
        assertEquals(6, ((GridView) host.findViewById(ResourceUtil.getViewId(app, "eidt_all_gridview"))).getAdapter().getCount());

        // Class id 7 is the text part and opens EditSSText.
        Intent text = tapPart(host, "7");
        assertEquals(EditSSText.class.getName(), text.getComponent().getClassName());
        LinearLayout form = (LinearLayout) ((ViewGroup) Robolectric.buildActivity(EditSSText.class, text).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("画图案解锁", ((EditText) form.getChildAt(0)).getText().toString());
        ((EditText) form.getChildAt(0)).setText("早安 & <晚安>");
        // Child 1 of the form is the button that saves the text.
        form.getChildAt(1).performClick();
        waitFor(() -> "edit_allview_change".equals(lastBroadcast()));

        // the overview shows the new text, and so does the lock screen
        GridView grid = host.findViewById(ResourceUtil.getViewId(app, "eidt_all_gridview"));
        // Position 5, the sixth cell, is the text part.
        View cell = grid.getAdapter().getView(5, null, grid);
        assertEquals("早安 & <晚安>", ((TextView) cell.findViewById(ResourceUtil.getViewId(app, "edit_all_showtextview"))).getText().toString());
        // The lock screen's title module holds the text in its xmlAttributes map under "text".
        assertEquals("早安 & <晚安>", ((Map<?, ?>) field(lockScreen().get("title"), BaseModule.class, "xmlAttributes")).get("text"));
    }

    @Test
    public void backgroundAndWallpaperEditorsChangeTheLockScreensPictures() throws Exception {
        EditHost host = overview();
        // third cell: after the DIY cell and the theme's own background, the store's first
        pick(EditBgActivity.class, tapPart(host, "1"), 0, 0, 2);
        assertEquals("bg-101", SelectedAssemblyStore.getInstance().getSelectedId("1"));
        // The file written into the theme must equal the store's picture byte for byte.
        assertArrayEquals(storeFile("bg-101/bg/0.png"), Files.readAllBytes(themeFile("bg/0.png").toPath()));

        pick(EditWpActivity.class, tapPart(host, "3"), 0, 1, 0);
        assertEquals("wp-202", SelectedAssemblyStore.getInstance().getSelectedId("3"));
        Map<String, BaseModule> shown = lockScreen();
        assertEquals("[background, wallpaper, title, unlock_nine]", shown.keySet().toString());
        // 12 px is the width of the store pictures, so both images come from the choices just
        // made.
        assertEquals(12, ((Bitmap) field(shown.get("background"), ImageModule.class, "bitmap")).getWidth());
        assertEquals(12, ((Bitmap) field(shown.get("wallpaper"), ImageModule.class, "bitmap")).getWidth());
    }

    @Test
    public void skinNeedsAPasswordThenSkinAndOutlineReachThePasswordPanel() throws Exception {
        EditHost host = overview();
        // a new user has no password: the skin part offers to set one
        assertEquals(null, tapPart(host, "4"));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未设置任何密码", shadowOf(prompt).getTitle().toString());
        // The negative button of this prompt opens the password settings.
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(PasswordSettingsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Stores a number password, so the next tap on the skin cell opens the editor.
        app.getSharedPreferences("settings", 0).edit().putString("lock_password_group", "lock_password_number")
                .putString("lock_password", "1234").commit();
        // List 1, row 0, column 1 picks an outline, stored under class id 6; the editor stays open
        // for the skin choice.
        EditSkinActivity skin = pick(EditSkinActivity.class, tapPart(host, "4"), 1, 0, 1);
        assertFalse(skin.isFinishing());
        assertEquals("line-602", SelectedAssemblyStore.getInstance().getSelectedId("6"));
        // List 0, row 0, column 2 picks the store skin, after which the editor finishes.
        pick(skin, (ListView) ((LinearLayout) ((ViewGroup) skin.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0), 0, 2);
        assertTrue(skin.isFinishing());
        assertEquals("skin-401", SelectedAssemblyStore.getInstance().getSelectedId("4"));
        for (String file : new String[] {"cfg.json", "nor.png", "tip_nor.png"}) {
            // tip_nor.png comes from the outline and the other two files from the skin.
            assertArrayEquals(file, storeFile((file.startsWith("tip") ? "line-602" : "skin-401") + "/password_lock/display/" + file),
                    Files.readAllBytes(themeFile("password_lock/display/" + file).toPath()));
        }
        // 8 px wide keys come from skin-401.
        assertEquals(8, keyImage(lockScreen().get("unlock_number")).getWidth());

        // the recommended cell, the theme's own skin, brings its own keys back
        StandInServer.start();
        pick(EditSkinActivity.class, tapPart(host, "4"), 0, 0, 1);
        assertEquals("default-4", SelectedAssemblyStore.getInstance().getSelectedId("4"));
        Bitmap own = BitmapFactory.decodeFile("src/main/assets/default_theme/password_lock/btn/0.png");
        assertEquals(64, own.getWidth());
        assertEquals(own.getWidth(), keyImage(lockScreen().get("unlock_number")).getWidth());
    }

    private static Bitmap keyImage(BaseModule pad) throws Exception {
        // The pad's private config holds the key buttons; the first key's normal bitmap stands for
        // the whole skin.
        return ((LockConfig) field(pad, BaseLockModule.class, "config")).getKeyButtons().get(0).getNormalBitmap();
    }

    @Test
    public void aServedThemeCurrentTheOverviewShowsItsPartsAndTheEditorsChangeIt() throws Exception {
        // theme 101 (星空) applied, its zip where the download from the lock-theme store leaves it
        CommonResource star = new CommonResource();
        star.setResourceId("101");
        // Places the zip at the path PathUtil gives for resource 101, then makes it the current
        // theme.
        new File(PathUtil.getResourceDir(star, app)).mkdirs();
        File served = new File("stubs/server/lockthemes/themes/101.zip");
        Files.copy(served.toPath(), new File(PathUtil.getResourcePath(star, app)).toPath());
        LockScreenConfig.getInstance(app).setCurrent(star);

        EditHost host = overview();
        GridView grid = host.findViewById(ResourceUtil.getViewId(app, "eidt_all_gridview"));
        // A served theme also shows six parts, its text cell holding the theme's name.
        assertEquals(6, grid.getAdapter().getCount());
        View text = grid.getAdapter().getView(5, null, grid);
        assertEquals("星空", ((TextView) text.findViewById(ResourceUtil.getViewId(app, "edit_all_showtextview"))).getText().toString());
        pick(EditBgActivity.class, tapPart(host, "1"), 0, 0, 2);
        assertArrayEquals(storeFile("bg-101/bg/0.png"), Files.readAllBytes(themeFile("bg/0.png").toPath()));
        // the recommended cell, the theme's own background, brings it back
        pick(EditBgActivity.class, tapPart(host, "1"), 0, 0, 1);
        ZipFile zip = new ZipFile(served);
        // Compared with the bg/0.png entry inside the served zip.
        assertArrayEquals(zip.getInputStream(zip.getEntry("bg/0.png")).readAllBytes(), Files.readAllBytes(themeFile("bg/0.png").toPath()));
        zip.close();
    }

    @Test
    public void aComponentThemeCurrentTheBackgroundWallpaperAndTextEditorsChangeItsComponents() throws Exception {
        // theme 114 (时钟天气, root <modules>) applied, its zip where the download from the lock-theme store leaves it
        CommonResource clock = new CommonResource();
        clock.setResourceId("114");
        new File(PathUtil.getResourceDir(clock, app)).mkdirs();
        Files.copy(new File("stubs/server/lockthemes/themes/114.zip").toPath(), new File(PathUtil.getResourcePath(clock, app)).toPath());
        LockScreenConfig.getInstance(app).setCurrent(clock);

        EditHost host = overview();
        // Store background and then store wallpaper, as in the default theme's test.
        pick(EditBgActivity.class, tapPart(host, "1"), 0, 0, 2);
        pick(EditWpActivity.class, tapPart(host, "3"), 0, 1, 0);
        LinearLayout form = (LinearLayout) ((ViewGroup) Robolectric.buildActivity(EditSSText.class, tapPart(host, "7")).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("向右滑动解锁", ((EditText) form.getChildAt(0)).getText().toString());
        ((EditText) form.getChildAt(0)).setText("早安 & <晚安>");
        // Here any new broadcast ends the wait, not only a change broadcast.
        int before = shadowOf(app).getBroadcastIntents().size();
        form.getChildAt(1).performClick();
        waitFor(() -> shadowOf(app).getBroadcastIntents().size() > before);

        // Stopped before the lock screen is built, as lockScreen() does.
        StandInServer.stop();
        // The first child of the lock screen's layout is the group holding the theme's component
        // views.
        ViewGroup theme = (ViewGroup) ((ViewGroup) ((ViewGroup) Robolectric.buildActivity(LockScreenActivity.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // the bg component, then the wallpaper's over it: both store pictures (12 px wide, the theme's own is 48)
        for (int i = 0; i < 2; i++) {
            ImageView picture = theme.getChildAt(i).findViewById(ResourceUtil.getViewId(app, "module_base_image_img"));
            assertEquals(12, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        }
        String shown = null;
        // Keeps the text of the last child whose class is exactly BaseTextModule, not a subclass.
        for (int i = 0; i < theme.getChildCount(); i++) {
            shown = theme.getChildAt(i).getClass() == BaseTextModule.class ? ((TextView) theme.getChildAt(i)
                    .findViewById(ResourceUtil.getViewId(app, "module_base_text_txt"))).getText().toString() : shown;
        }
        assertEquals("早安 & <晚安>", shown);
    }

    @Test
    public void voiceEditorChangesTheThemesUnlockSoundOnceItsFileIsWritten() throws Exception {
        EditHost host = overview();
        // Before any edit the voice part is the theme's own sound.
        assertEquals("default-5", SelectedAssemblyStore.getInstance().getSelectedId("5"));
        // the part server down: 水滴 can't be had, the choice stays as it was
        EditVoiceActivity failed = Robolectric.buildActivity(EditVoiceActivity.class, tapPart(host, "5")).setup().get();
        ListView voices = (ListView) ((ViewGroup) failed.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> voices.getAdapter() != null);
        // The list has loaded from the server, which is stopped only now, so just the sound's
        // download fails.
        StandInServer.stop();
        pick(failed, voices, 0, 0);
        assertEquals("更换失败", ShadowToast.getTextOfLatestToast());
        // A failed change leaves both the stored choice and the assembly's name as they were.
        assertEquals("default-5", SelectedAssemblyStore.getInstance().getSelectedId("5"));
        assertEquals("默认铃音", ScreenEditorManager.getInstance().findAssembly("5").getResourceName());
        StandInServer.start();
        // second cell of the first row: 风铃
        assertTrue(pick(EditVoiceActivity.class, tapPart(host, "5"), 0, 0, 1).isFinishing());
        assertEquals("voice-502", SelectedAssemblyStore.getInstance().getSelectedId("5"));
        // The sound file is written into the theme's directory as unlock.mp3.
        assertArrayEquals(storeFile("voice-502/unlock.mp3"), Files.readAllBytes(themeFile("unlock.mp3").toPath()));

        // the choice stays with the theme: the overview opened again shows the new sound
        opened.pause().stop().destroy();
        overview();
        assertEquals("风铃", ScreenEditorManager.getInstance().findAssembly("5").getResourceName());
    }

    @Test
    public void loadErrorOffersToRetryOrClose() throws Exception {
        // With the server down, loading fails and the overview shows a reload dialog.
        StandInServer.stop();
        EditHost host = overview();
        AlertDialog reload = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("加载失败，是否重新加载", shadowOf(reload).getMessage().toString());
        StandInServer.start();
        // The positive button retries the load, which now succeeds and shows the grid.
        click(reload, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> SelectedAssemblyStore.getInstance().isReady());
        assertEquals(View.VISIBLE, host.findViewById(ResourceUtil.getViewId(app, "eidt_all_gridview")).getVisibility());

        StandInServer.stop();
        opened.pause().stop().destroy();
        host = overview();
        // The negative button closes the overview instead of retrying.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(host.isFinishing());
    }
}
