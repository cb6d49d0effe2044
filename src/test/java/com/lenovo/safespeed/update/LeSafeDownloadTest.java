/*
 * Checks the download done by LeSafeDownLoadApk and the install offer that follows it.
 * Connectivity broadcasts start the service only on a connection that is not 2G and only while the
 * checked package is absent. The service, run against the local server, stores the fetched APK and
 * saves its path under update_apk_path in the default preferences. Opening the whitelist screen
 * then offers that file for install and stores a timestamp, and a second opening offers nothing.
 */
package com.lenovo.safespeed.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.lenovo.lps.sus.download.UpdateDownloadTest;
import com.lenovo.safespeed.activity.PerfWhitelistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import server.DownloadsService;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LeSafeDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectedNetworkStartsTheDownloadUnlessItIs2GOrLeSafeIsInstalled() {
        shadowOf(app).clearStartedServices(); // the app's own start (lock service)
        // EDGE is a 2G mobile subtype, so a connected EDGE network must start no service.
        NetworkInfo edge = network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        connect(edge);
        assertNull(shadowOf(app).getNextStartedService());

        connect(network(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals(LeSafeDownLoadApk.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        PackageInfo lesafe = new PackageInfo();
        lesafe.packageName = "com.lenovo.safecenter";
        // With the package present, even a Wi-Fi connection starts nothing.
        shadowOf(app.getPackageManager()).installPackage(lesafe);
        connect(network(ConnectivityManager.TYPE_WIFI, 0));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void downloadedApkIsStoredAndOfferedForInstallOnceADay() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        StandInServer.start();
        try {
            // Runs onStartCommand with flags 0 and start id 1, then polls up to 500 rounds of 20
            // ms for the saved APK path.
            Robolectric.buildService(LeSafeDownLoadApk.class).create().startCommand(0, 1);
            for (int i = 0; i < 500 && !prefs.contains("update_apk_path"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopping in finally keeps the server from being left running when the wait fails.
            StandInServer.stop();
        }
        File apk = new File(prefs.getString("update_apk_path", ""));
        assertArrayEquals(DownloadsService.APK, Files.readAllBytes(apk.toPath()));

        Robolectric.buildActivity(PerfWhitelistActivity.class).setup();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getScheme());
        // Masking checks that read permission is granted on the content address whatever other
        // flags are set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertArrayEquals(DownloadsService.APK, app.getContentResolver().openInputStream(install.getData()).readAllBytes());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The offer stores a positive lesafe_install_dialog_timestamp, which the second opening
        // below finds.
        assertTrue(prefs.getLong("lesafe_install_dialog_timestamp", 0) > 0);
        Robolectric.buildActivity(PerfWhitelistActivity.class).setup();
        // The second opening, just after the first, starts no installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static NetworkInfo network(int type, int subtype) {
        // Builds a NetworkInfo in the CONNECTED state with the given type and subtype, marked
        // available.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
    }

    private void connect(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        // The broadcast carries the same info as the active network, and the idle that follows
        // runs registered receivers before the test's asserts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
