import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * The start runner: Robolectric is the host here. Launches the manifest's launcher activity, or the one
 * named by -Dstart=<class>, and prints what is on screen, with the stand-in servers running for its lifetime.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The servers run for the whole test and are stopped even when launching or printing
        // throws.
        StandInServer.start();
        try {
            show();
        } finally {
            StandInServer.stop();
        }
    }

    private void show() throws Exception {
        String name = System.getProperty("start");
        if (name == null || name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
            // When the manifest has several launcher activities, the first resolved one is used.
            name = found.get(0).activityInfo.name;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // Robolectric's choreographer by default runs each frame at once, moving the clock one frame on: an endless
        // animation then always has a frame due and idling the looper never ends. Paused, frames run only when the
        // clock is moved, so the screen is let run for a bounded time below.
        ShadowChoreographer.setPaused(true);
        // Threads alive before the launch are recorded, so settle waits only on threads the screen
        // starts.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        Activity activity = Robolectric.buildActivity(type).setup().get();
        settle(before);
        View root = activity.getWindow().getDecorView();
        // The view tree is laid out at a fixed 480x800, so the printed tree does not depend on the
        // host display.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // This check runs after settling, so an activity that finishes itself during startup is
        // reported.
        if (activity.isFinishing()) throw new AssertionError(name + " did not start");
        System.out.println("== " + name);
        print(root, "");
    }

    /**
     * Lets the screen run until what it started has settled: the threads it started are done or waiting and the
     * main looper has nothing scheduled later (at most 10 s on the screen's clock and 60 s of real time).
     */
    private static void settle(Set<Thread> before) throws InterruptedException {
        // There are two limits. The 10 s on the looper clock bounds scheduled work such as
        // animations, and the 60 s of wall time bounds waiting on background threads.
        long clockEnd = SystemClock.uptimeMillis() + 10000;
        long realEnd = System.currentTimeMillis() + 60000;
        do {
            // Moves the paused clock 100 ms per round, so due frames and delayed posts run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            while (busy(before) && System.currentTimeMillis() < realEnd) {
                Thread.sleep(20);
                // Runs whatever the background threads posted to the main looper while we waited.
                ShadowLooper.idleMainLooper();
            }
        } while (shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis()
                && SystemClock.uptimeMillis() < clockEnd && System.currentTimeMillis() < realEnd);
    }

    /** a thread started since the launch is running or waiting for a lock */
    private static boolean busy(Set<Thread> before) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            Thread.State state = thread.getState();
            // Waiting and sleeping threads count as settled; only RUNNABLE and BLOCKED threads
            // keep settle waiting.
            if (!before.contains(thread) && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) return true;
        }
        return false;
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids with no resource name throw here and fall back to the number.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
