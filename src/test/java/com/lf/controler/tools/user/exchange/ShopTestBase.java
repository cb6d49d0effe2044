package com.lf.controler.tools.user.exchange;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.controler.tools.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.OrderService;
import server.StandInServer;

/** The order server running, a fresh ExchangeManager and UserManager for each test's application. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The server starts before the singletons are cleared. The next getInstance therefore
        // binds to this test's context and a clean order store.
        StandInServer.start();
        OrderService.clear();
        for (Class<?> type : new Class<?>[]{ExchangeManager.class, UserManager.class}) {
            java.lang.reflect.Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** Gives points the way the app's own code does: the point_plus broadcast. */
    protected void givePoints(int points) throws Exception {
        // Creates UserManager first so its receiver is registered before the broadcast goes out.
        UserManager.getInstance(context);
        context.sendBroadcast(new Intent("com.fentalix.user.point_plus").putExtra("point", "" + points));
        ShadowLooper.idleMainLooper();
    }

    protected int points() {
        return Integer.parseInt(UserManager.getInstance(context).getUserInfo().getPoints());
    }

    /** Runs the main looper until the condition holds (background threads answer through it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s. It checks after each idle and sleeps 20 ms so background threads
        // can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Lets the background threads run a while, for checks that nothing happened. */
    protected static void settle() throws Exception {
        // 25 × 20 ms is about half a second of background work with the looper drained.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Whether the app has sent a broadcast of this action. */
    protected static boolean broadcastSent(String action) {
        // Copies the list because background threads may add broadcasts while it is being walked.
        for (Intent sent : new java.util.ArrayList<Intent>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
            if (action.equals(sent.getAction())) return true;
        }
        return false;
    }

    /** The first view under root whose text starts with the given text, or null. */
    protected static TextView text(View root, String start) {
        // Depth-first search that matches a prefix, so rows that add counts or suffixes still
        // match.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), start);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static View root(Activity activity) {
        // Measures and lays out at 480 × 4000, so list rows are created. The tall height lets
        // every row fit without scrolling.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return root;
    }
}
