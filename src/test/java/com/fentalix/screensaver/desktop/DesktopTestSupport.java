package com.fentalix.screensaver.desktop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import com.fentalix.controler.tools.download.DownloadCenter;
import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.fentalix.screensaver.view.content.activity.ThemeRepository;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StandInServer;

/** Starts the stand-in servers, gives each test a fresh theme repository and download center, and waits for background work. */
public abstract class DesktopTestSupport {

    @Before
    public void startServer() throws Exception {
        // the launcher download (DownloadCenter) keeps its file under the application it was first made for
        for (Class<?> type : new Class<?>[] {ThemeRepository.class, DownloadCenter.class}) {
            // Clearing each static "instance" field makes the singletons be built again for this
            // test's application. Without it, loaded pages and downloads carry over between tests.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** Clicks the main screen's entry with this title; returns the intent it started. */
    static Intent openEntry(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter entries = main.getListAdapter();
        // Every entry with the title is clicked. If none matches, no activity is started and the
        // result is null.
        for (int i = 0; i < entries.getCount(); i++) {
            if (title.equals(entries.getItem(i))) {
                shadowOf(main.getListView()).performItemClick(i);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds with 20 ms sleeps is about 10 s. The sleep lets background threads move on;
        // idling first runs what they posted before each check.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
