/*
 * Checks that tracked analytics events reach the events file only after reporting is permitted and
 * a network is active. A download event tracked before consent leaves no file, and the kill's
 * event, tracked with consent but offline, is not written yet. Once the saved network is restored,
 * a resume event leads to all three records being written together.
 */
package com.lenovo.lps.reaper.sdk.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.safespeed.Controller;
import com.lenovo.safespeed.util.TrackEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ReaperReportTest {

    @Test
    public void speedUpEventsGoOutOnlyWithConsentAndWhileOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file's existence is how the test tells that events were sent.
        File sent = new File(app.getFilesDir(), "reaper_events");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current active network is kept so it can be put back after being removed below.
        NetworkInfo online = cm.getActiveNetworkInfo();
        try {
            TrackEvent.reportDownload(app);
            assertFalse(sent.exists());

            AnalyticsTracker.getInstance().setPermitReportData(true);
            // With consent but no active network, the one-key kill's event must be held back and
            // not written.
            shadowOf(cm).setActiveNetworkInfo(null);
            new Controller(app).killProcess();
            assertFalse(sent.exists());

            shadowOf(cm).setActiveNetworkInfo(online);
            TrackEvent.trackResume(app);
            String events = new String(Files.readAllBytes(sent.toPath()), "UTF-8");
            assertTrue(events, events.contains("SafeSpeed,Download,com.lenovo.safecenter,0,"));
            assertTrue(events, events.contains("SafeSpeed,ClickOneKeyEndTask,Shortcut,0,"));
            assertTrue(events, events.contains("SafeSpeed,Resume,"));
        } finally {
            // Consent lives in the tracker singleton, so it is reset even when an assertion fails,
            // keeping later tests from reporting.
            AnalyticsTracker.getInstance().setPermitReportData(false);
        }
    }
}
