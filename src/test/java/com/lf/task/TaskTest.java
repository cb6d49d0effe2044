/*
 * Opens TaskListActivity against StandInServer and waits for its three task rows. It then drives
 * one task type per test. The open-app task is run from row 0 and the ad-wall task from row 2,
 * driven by DAWrapper.reportPoints. Down tasks run straight on a TaskHandle, recording each
 * callback. Completion is checked by the row text, the TaskHandleManager record for the task id
 * and the points UserManager holds.
 */
package com.lf.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.fentalix.controler.tools.download.DownloadCenter;
import com.fentalix.controler.tools.user.UserManager;
import com.fentalix.da.wrapper.DAWrapper;
import com.fentalix.entrance.task.TaskListActivity;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.task.bean.TaskInfo;
import com.lf.controler.tools.user.task.TaskCallback;
import com.lf.controler.tools.user.task.TaskHandle;
import com.lf.controler.tools.user.task.TaskHandleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The earn-points screen: the task list from the server, each task type run from its row, points once per task. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ListView list;
    /**
     * Kept as a field so a test can pause and resume the handle runDownTask created.
     */
    private TaskHandle handle;

    @Before
    public void open() throws Exception {
        // Clears the private static instance field of each singleton by reflection. Records and
        // points from one test (say 10 after the open-app task) would otherwise carry into the
        // next.
        for (Class<?> c : new Class<?>[] {TaskHandleManager.class, DownloadCenter.class, UserManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Started before the activity so the task list it fetches is served.
        StandInServer.start();
        list = Robolectric.buildActivity(TaskListActivity.class).setup().get().getListView();
        // The list fills asynchronously, so setup waits for exactly three rows.
        waitFor(() -> list.getCount() == 3);
    }

    @After
    public void close() {
        StandInServer.stop();
    }

    /**
     * Polls up to 500 times at 20 ms (about 10 s), idling the main looper each round so posted
     * callbacks run. On timeout it returns quietly and the next assertion reports the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String row(int position) {
        // Each item is the row's display text: task name, points and state.
        return (String) list.getItemAtPosition(position);
    }

    private void click(int position) {
        // Clicks with no view, passing the position as the id, then idles so the click's posted
        // work runs.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String points() {
        return UserManager.getInstance(app).getUserInfo().getPoints();
    }

    @Test
    public void registerTaskOpensTheAppAndCompletesOnlyOnce() {
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Registers a MAIN/LAUNCHER activity for com.tencent.mm, so a lookup of the package's
        // launch activity resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, launcher);

        click(0);
        assertEquals(wechat, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals("打开微信  +10积分  已完成", row(0));
        // Completion is recorded under the task id open_wechat.
        assertTrue(TaskHandleManager.getInstance(app).hasRecord("open_wechat"));
        assertEquals("10", points());

        // A second run opens the app again, but points stay at 10: a recorded task pays only once.
        click(0);
        assertEquals(wechat, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals("10", points());
    }

    @Test
    public void registerTaskFailsWhenTheAppIsMissing() {
        // With no launcher activity registered, the run fails with a toast and the row shows its
        // failed state.
        click(0);
        assertEquals("软件找不到啦", ShadowToast.getTextOfLatestToast());
        assertEquals("打开微信  +10积分  失败", row(0));
        assertFalse(TaskHandleManager.getInstance(app).hasRecord("open_wechat"));
    }

    @Test
    public void adWallTaskCompletesOnlyWhenTheAdWallReportsPoints() {
        // Starting the ad-wall task doesn't change its row.
        click(2);
        assertEquals("逛广告墙  +50积分  ", row(2));
        // reportPoints sends the point_change broadcast with a points extra; 0 leaves the task
        // open and unrecorded.
        DAWrapper.getInstance(app).reportPoints(app, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("逛广告墙  +50积分  ", row(2));
        assertFalse(TaskHandleManager.getInstance(app).hasRecord("ad_wall"));
        // A report of 50 completes the task, and its row and the user's points follow.
        DAWrapper.getInstance(app).reportPoints(app, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("逛广告墙  +50积分  已完成", row(2));
        assertEquals("50", points());
    }

    /** a down task run straight on its handle, recording every report */
    private List<String> runDownTask(String id, String url) throws InterruptedException {
        // Thread-safe because callbacks may arrive off the test thread while waitFor reads the
        // list.
        final List<String> events = new java.util.concurrent.CopyOnWriteArrayList<String>();
        // The handle takes the APK address from the entry intent's download_url extra.
        Intent target = new Intent().putExtra("download_url", url);
        handle = TaskHandleManager.getInstance(app).getTaskHandle(
                new TaskInfo(id, "down", 30, new Entry(id, "下载", null, target)));
        handle.setListener(new TaskCallback() {
            public void onTaskStart() { events.add("start"); }
            public void onTaskProgress(int position) { events.add("progress " + position); }
            public void onTaskReady() { events.add("ready"); }
            public void onTaskComplete() { events.add("complete"); }
            public void onTaskFailed() { events.add("failed"); }
        });
        handle.start();
        // Stops at ready or failed; complete comes only after the package is installed.
        waitFor(() -> events.contains("ready") || events.contains("failed"));
        return events;
    }

    @Test
    public void downTaskDownloadsInstallsAndThenCompletes() throws Exception {
        List<String> events = runDownTask("install_companion", "http://content.example/task/apk/companion.apk");
        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress 100"));
        assertEquals("ready", events.get(events.size() - 1));
        // The install activity may start after ready arrives, so the test waits for it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content: URI with the APK MIME type.
        assertEquals("content", install.getData().getScheme());

        // A PACKAGE_ADDED broadcast for the companion package is what moves the ready task to
        // complete.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.fentalix.companion")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("complete", events.get(events.size() - 1));
        assertTrue(TaskHandleManager.getInstance(app).hasRecord("install_companion"));
    }

    @Test
    public void downTaskFailsWhenTheApkIsNotThere() throws Exception {
        List<String> events = runDownTask("missing_apk", "http://content.example/task/apk/missing.apk");
        // Only start then failed: no progress is reported when the APK isn't there.
        assertEquals(List.of("start", "failed"), events);
        assertFalse(TaskHandleManager.getInstance(app).hasRecord("missing_apk"));
        handle.pause();
        assertTrue(handle.isPaused());
        // Resume runs the download again, which fails again and adds a third event.
        handle.resume();
        assertFalse(handle.isPaused());
        waitFor(() -> events.size() == 3);
        assertEquals(List.of("start", "failed", "failed"), events);
    }
}
