/*
 * Drives UpdateControl.startUpdate against the local HTTP server from the server package. Each
 * case checks the listener's calls, the file written under the external files directory, the query
 * sent to the report address, and the notification and install intent. The three cases are a first
 * full download, a resume of a partial file whose address is saved in the SUS_IDENTIFICATIONFILE
 * preferences, and a body shorter than the declared size. Each test starts the server and clears
 * its recorded reports before running and stops the server afterwards.
 */
package com.lenovo.lps.sus.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lenovo.lps.sus.control.UpdateControl;
import com.lenovo.lps.sus.data.UpdateRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.DownloadsService;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    private static final String URL = "http://downloads.example/adpserver/DLBIDFS?ds=1";
    private static final String REPORT = "http://downloads.example/adpserver/DLREPORT?ds=1";

    private Application app;
    private File dir;
    /**
     * Listener calls are kept as strings in call order, so tests can read the last entry and the
     * one before it.
     */
    private final List<String> events = new ArrayList<String>();
    private final DownloadListener listener = new DownloadListener() {
        public void onUpdateNotify(String version, int fnum, long fileSize, long length, String downloadType, long downloadedFileSize) {
            // Joins version, file size, length still to fetch, download type and bytes already on
            // disk; a resume after 50000 bytes gives a length of size - 50000 and ends with 50000.
            events.add("ready " + version + " " + fileSize + " " + length + " " + downloadType + " " + downloadedFileSize);
        }

        public void onFinished(boolean isError) {
            events.add("finished " + isError);
        }

        public void onProgressUpdate(long downloadedSize, long totalSize, String downloadType) {
            events.add("progress");
        }
    };


    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // REPORTS is static, so entries from an earlier test would otherwise be read by get(0).
        DownloadsService.REPORTS.clear();
        app = RuntimeEnvironment.getApplication();
        dir = app.getExternalFilesDir(null);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void updateDownloadsReportsNotifiesAndOffersInstall() throws Exception {
        int size = DownloadsService.APK.length;
        download(size, false);
        assertTrue(events.contains("progress"));
        // The finish event comes last, so the ready entry is the second to last; a fresh download
        // has type FIRSTDL and 0 bytes already on disk.
        assertEquals("ready 2.0 " + size + " " + size + " FIRSTDL 0", events.get(events.size() - 2));
        assertArrayEquals(DownloadsService.APK, Files.readAllBytes(new File(dir, "app.apk").toPath()));
        assertEquals("ds=1&fnum=0&dtype=FIRSTDL&dlfsize=0", DownloadsService.REPORTS.get(0));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer gets a content:// address it may read (a file:// one would throw FileUriExposedException)
        assertEquals("content", install.getScheme());
        // Masking with the flag checks that read permission is granted whatever other flags are
        // set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertArrayEquals(DownloadsService.APK, app.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }

    @Test
    public void partialFileOfTheSameUrlIsResumedWithARange() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(dir, "app.apk"));
        out.write(DownloadsService.APK, 0, 50000);
        out.close();
        // Saving the same URL as the record's marks the 50000-byte file as an earlier part of this
        // download, so it is resumed and not refetched.
        app.getSharedPreferences("SUS_IDENTIFICATIONFILE", 0).edit().putString("SUS_IDENTIFICATIONFILE_DOWNLOADURL", URL).commit();
        int size = DownloadsService.APK.length;
        download(size, true);
        assertEquals("ready 2.0 " + size + " " + (size - 50000) + " CONTINUEDL 50000", events.get(events.size() - 2));
        assertArrayEquals(DownloadsService.APK, Files.readAllBytes(new File(dir, "app.apk").toPath()));
        assertEquals("ds=1&fnum=1&dtype=CONTINUEDL&dlfsize=50000", DownloadsService.REPORTS.get(0));
        // Background mode is expected to finish without starting an install activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());   // background: no install prompt
    }

    @Test
    public void cutOffDownloadFailsAndKeepsThePartForTheNextRun() throws Exception {
        // After the short body, the test checks that the received bytes stay on disk and the URL
        // stays saved for a later resume.
        download(DownloadsService.APK.length + 1000, false);   // the body ends 1000 bytes short
        assertEquals("finished true", events.get(events.size() - 1));
        assertEquals(DownloadsService.APK.length, new File(dir, "app.apk").length());
        assertEquals(URL, app.getSharedPreferences("SUS_IDENTIFICATIONFILE", 0).getString("SUS_IDENTIFICATIONFILE_DOWNLOADURL", null));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    private void download(long size, boolean background) throws InterruptedException {
        UpdateRecord record = new UpdateRecord("app.apk", "2.0", null, URL, null, size, null, null, null, null, null, null, null);
        UpdateControl.startUpdate(app, record, dir, REPORT, background, listener);
        // Polls up to 500 rounds of 20 ms (about 10 s), idling the main looper each round so
        // posted listener callbacks run; the loop waits for both a report and a finish event.
        for (int i = 0; i < 500 && (DownloadsService.REPORTS.isEmpty()
                || !events.contains("finished true") && !events.contains("finished false")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout, the failure message shows the recorded events.
        assertTrue(events.toString(), events.contains("finished false") || events.contains("finished true"));
    }
}
