/*
 * Tests the lock screen's reminder area: rows pushed from the server, rows for notices from apps
 * the user picked, and the picker that stores those picks. The area is reached through the main
 * screen's 锁屏 entry, notices are fed to a SoftwareNoticeCenter built by Robolectric, and picks
 * live in the software_notice preferences under packages, so tests seed that set before opening
 * the screen. Time moves only when the main looper's clock is advanced, which delivers both
 * pending messages and paused frames; the order server runs only while the pushed rows load.
 */
package com.lf.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.screensaver.controler.content.SoftwareNoticeCenter;
import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.fentalix.tool.ResourceUtil;
import com.lf.remind.message.RemindAppsActivity;
import com.lf.remind.message.push.PushMessageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The lock screen's reminders: pushed messages, notices of the picked apps, and the app picker. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps for background threads and advances the main clock 100 ms; after 500
        // rounds it returns without failing, leaving the caller's assertions to report the
        // timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** frames only as the clock is moved on: the pulse repeats forever */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** the screen a main-screen entry starts */
    @SuppressWarnings("unchecked")
    private Activity open(String title) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title's adapter position is clicked through the list's shadow; the resulting start
        // intent is read back below.
        shadowOf(main.getListView()).performItemClick(((ArrayAdapter<String>) main.getListAdapter()).getPosition(title));
        Intent started = shadowOf(main).getNextStartedActivity();
        // Whatever activity the entry started is built by class name from its intent, so open
        // serves every main-screen entry.
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()),
                started).setup().get();
        // Advances the clock so work posted during startup runs before the screen is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    /** the lock screen's reminder area */
    private ViewGroup lockScreen() throws Exception {
        // The parent of the notice list also holds the pushed list and the message view, and its
        // visibility is that of the whole area.
        return (ViewGroup) open("锁屏").findViewById(ResourceUtil.getViewId(app, "remind_tool_view")).getParent();
    }

    /** a finger's tap on the middle of a grid cell's view, given to the grid */
    private static void tap(GridView grid, View view) {
        View cell = (View) view.getParent();
        // Coordinates are in the grid's space: the cell's offset in the grid plus the view's
        // offset in the cell, aimed at its centre; a cell at left 120 with a 40-wide view at left
        // 10 gives x = 150.
        float x = cell.getLeft() + view.getLeft() + view.getWidth() / 2f;
        float y = cell.getTop() + view.getTop() + view.getHeight() / 2f;
        // A down and an up at the same point let the grid handle the tap as a touch would, rather
        // than calling the view's click directly.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String rowText(ViewGroup toolView, int row) {
        View item = toolView.getChildAt(row);
        // Reads the content text of one child row of the given list.
        return ((TextView) item.findViewById(ResourceUtil.getViewId(app, "remind_content_text"))).getText().toString();
    }

    private ComponentName installApp(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A MAIN filter with the launcher category makes the app show up in launcher queries, as
        // an installed app would.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    @Test
    public void pushedMessagesPulseAndListAndATapOpensTheEntry() throws Exception {
        ViewGroup tools;
        ViewGroup pushed;
        // The server runs only until the pushed rows have loaded; the rest of the test needs no
        // network.
        StandInServer.start();
        try {
            tools = lockScreen();
            pushed = tools.findViewById(ResourceUtil.getViewId(app, "remind_special_tool_view"));
            final ViewGroup list = pushed;
            waitFor(() -> list.getChildCount() == 2);
        } finally {
            StandInServer.stop();
        }
        assertEquals("新锁屏主题上线了", rowText(pushed, 0));
        assertEquals("做任务赚积分", rowText(pushed, 1));
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(View.VISIBLE, tools.findViewById(ResourceUtil.getViewId(app, "remind_msg_view")).getVisibility());

        // Tapping a pushed row starts its entry's intent, here MainActivity, and removes the row.
        pushed.getChildAt(0).performClick();
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(0, pushed.getChildCount());

        // three rows scroll in a nested list; after a tap on one, the next pushed row shows again
        for (String text : new String[] {"一", "二", "三"}) push(text);
        // However many rows are pushed, the pushed list keeps one child, which nests the rows.
        assertEquals(1, pushed.getChildCount());
        ((ViewGroup) ((ViewGroup) pushed.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        push("四");
        assertEquals("四", rowText(pushed, 0));
    }

    private void push(String text) {
        // The entry goes into PushMessageLoader's static field before the broadcast, with an
        // intent for MainActivity; the broadcast is limited to this package.
        PushMessageLoader.pendingEntry = new Entry(text, text, null, new Intent(app, MainActivity.class));
        app.sendBroadcast(new Intent("com.lf.remind.push.msg").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aTappedPushedRowHidesTheAreaOnlyWhenNoAppRowIsLeft() throws Exception {
        installApp("com.example.mail");
        // Picking the mail app before the screen opens lets an app row later keep the area up.
        app.getSharedPreferences("software_notice", 0).edit().putStringSet("packages", Set.of("com.example.mail")).commit();
        ViewGroup tools, pushed;
        StandInServer.start();
        try {
            tools = lockScreen();
            pushed = tools.findViewById(ResourceUtil.getViewId(app, "remind_special_tool_view"));
            // This wait ends once the first pushed row is shown.
            waitFor(() -> pushed.getChildCount() == 1);
        } finally {
            StandInServer.stop();
        }
        pushed.getChildAt(0).performClick();
        // With no app row, tapping the only pushed row hides the whole area.
        assertEquals(View.GONE, tools.getVisibility());
        // the second pushed row comes a second later; an app's row then keeps the area up when it is tapped
        waitFor(() -> pushed.getChildCount() == 1);
        // The mail notice adds an app row, so the next tap on a pushed row leaves the area
        // visible.
        notice(Robolectric.setupService(SoftwareNoticeCenter.class), "com.example.mail", "新邮件");
        pushed.getChildAt(0).performClick();
        assertEquals(0, pushed.getChildCount());
        assertEquals(View.VISIBLE, tools.getVisibility());
    }

    private void notice(SoftwareNoticeCenter center, String pkg, String text) {
        // Posts a notification on channel msg with the given text as id 1 under the current user;
        // the clock then moves one second so the center's handling reaches the screen.
        Notification notification = new Notification.Builder(app, "msg").setContentText(text).build();
        center.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void noticesOfPickedAppsShowOneRowPerAppAndATapOpensIt() throws Exception {
        ComponentName mail = installApp("com.example.mail");
        installApp("com.example.game");
        app.getSharedPreferences("software_notice", 0).edit().putStringSet("packages", Set.of("com.example.mail")).commit();
        ViewGroup tools = lockScreen();
        ViewGroup notices = tools.findViewById(ResourceUtil.getViewId(app, "remind_tool_view"));
        SoftwareNoticeCenter center = Robolectric.setupService(SoftwareNoticeCenter.class);

        notice(center, "com.example.game", "来玩");
        // The game app was not picked, so its notice adds no row and the area stays hidden.
        assertEquals(0, notices.getChildCount());
        assertEquals(View.GONE, tools.getVisibility());
        notice(center, "com.example.mail", "新邮件");
        assertEquals("新邮件", rowText(notices, 0));
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(View.VISIBLE, tools.findViewById(ResourceUtil.getViewId(app, "remind_msg_view")).getVisibility());
        notice(center, "com.example.mail", "又一封");
        // A second notice from the same app merges into its row, which then shows a count instead
        // of the text.
        assertEquals(1, notices.getChildCount());
        assertEquals("收到2条消息", rowText(notices, 0));

        notices.getChildAt(0).performClick();
        // Tapping an app's row launches that app's launcher activity.
        assertEquals(mail, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void pickerPagesInstalledAppsTwentyAtATimeAndKeepsTheSelection() throws Exception {
        // Adds 25 apps on top of whatever the environment already lists; installed counts all of
        // them.
        for (int i = 0; i < 25; i++) {
            installApp("com.example.app" + i);
        }
        int installed = app.getPackageManager().getInstalledApplications(0).size();
        Activity picker = open("消息提醒");
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The first page shows twenty apps.
        assertEquals(20, grid.getAdapter().getCount());
        String picked = ((android.content.pm.ApplicationInfo) grid.getAdapter().getItem(3)).packageName;
        // Taps the checkbox of the fourth cell; the pick is saved at once to the software_notice
        // preferences.
        tap(grid, grid.getChildAt(3).findViewById(ResourceUtil.getId(app, "icon_item_selector_checkbox")));
        assertEquals(Set.of(picked), app.getSharedPreferences("software_notice", 0).getStringSet("packages", null));

        ((ViewGroup) grid.getParent()).getChildAt(1).performClick();
        assertEquals(installed - 20, grid.getAdapter().getCount());

        // A fresh picker reads the saved set, so the row built for position 3 comes up checked.
        picker = Robolectric.buildActivity(RemindAppsActivity.class).setup().get();
        grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // getView builds the row directly, without laying out the grid.
        View row = grid.getAdapter().getView(3, null, grid);
        assertTrue(((CheckBox) row.findViewById(ResourceUtil.getId(app, "icon_item_selector_checkbox"))).isChecked());
    }
}
