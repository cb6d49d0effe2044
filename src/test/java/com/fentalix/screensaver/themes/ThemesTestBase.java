package com.fentalix.screensaver.themes;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.controler.content.ResourceRepository;
import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.fentalix.tool.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The content model keeps singletons: each test starts and ends with fresh ones. */
abstract class ThemesTestBase {

    @Before
    @After
    public void freshSingletons() throws Exception {
        // Each class must keep its singleton in a static field named "instance"; a rename makes
        // getDeclaredField throw and every test fail.
        for (Class<?> type : new Class<?>[] {ResourceRepository.class, ResourceManager.class, LockScreenConfig.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** runs the main looper until the condition holds (the content model answers from its own threads) */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 20 ms, about 10 s, before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getViewId(activity, id));
    }

    /** opens the main screen's entry with this title; returns the screen it starts */
    static Intent openMainEntry(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView entries = main.getListView();
        // Every entry with this title is clicked; with none, nothing is clicked.
        for (int i = 0; i < entries.getCount(); i++) {
            if (title.equals(entries.getItemAtPosition(i))) {
                entries.performItemClick(null, i, i);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /** taps cell x of the list's row line (a row of three cells) */
    static void tapCell(ListView list, int line, int x) {
        // line is the adapter position; the offset turns it into a visible child index.
        View row = list.getChildAt(line - list.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        // x is the centre of cell x: width × 1/6, 3/6 or 5/6; y sits 5 px inside the row.
        // performItemClick carries no position, so the DOWN event gives the list the touch point
        // first.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() * (2 * x + 1) / 6f, row.getTop() + 5, 0));
        list.performItemClick(row, line, line);
    }
}
