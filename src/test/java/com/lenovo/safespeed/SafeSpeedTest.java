/*
 * Runs the speed-up features end to end under Robolectric. It covers the app start filling the
 * ApplicationsInfo whitelist table, the main list's one-key speed-up toast and kill, the whitelist
 * screen's toggles being saved and sparing those apps, and the title button choosing between
 * launching a package and opening a download address. setUp installs five packages, registers a
 * wallpaper service for one, then deletes the database and reruns onCreate so the table is built
 * from these packages. Process memory comes from ShadowMemory, and each test sets the running
 * processes through the running helper.
 */
package com.lenovo.safespeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.pm.ServiceInfo;
import android.os.Debug;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.lenovo.safespeed.activity.PerfWhitelistActivity;
import com.lenovo.safespeed.db.PerformanceDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SafeSpeedTest.ShadowMemory.class)
public class SafeSpeedTest {

    /** the running processes' memory: PSS of a process = its pid in KB */
    @Implements(ActivityManager.class)
    public static class ShadowMemory extends ShadowActivityManager {
        /**
         * Only otherPss is set, so the memory read for a process comes from its pid alone; pid 101
         * reads as 101 KB.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // The result array follows the order of pids, so callers can match results to
            // processes by index.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = pids[i];
            }
            return infos;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install("com.tencent.mm", "微信", false);        // on the suggest-not-kill list
        install("com.example.game", "游戏", false);
        install("com.android.deskclock", "时钟", true);   // system, suggest-not-kill
        install("com.example.sync", null, false);         // hidden: no launcher entry
        install("com.example.livewall", null, false);     // hidden, a live wallpaper
        // Registers a WallpaperService resolution limited to the livewall package, which is what
        // marks it as a live wallpaper in the speed-up test.
        ResolveInfo wallpaper = new ResolveInfo();
        wallpaper.serviceInfo = new ServiceInfo();
        wallpaper.serviceInfo.packageName = "com.example.livewall";
        wallpaper.serviceInfo.name = "com.example.livewall.Wall";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.service.wallpaper.WallpaperService").setPackage("com.example.livewall"), wallpaper);
        // the app start filled the DB before these were installed: start again on an empty DB
        app.deleteDatabase("perf_leemcenter.db");
        // Rerunning onCreate on the empty database rebuilds the table from the packages installed
        // above.
        app.onCreate();
    }

    @Test
    public void appStartFillsWhitelistDatabaseFromLauncherApps() {
        // Rows map package to state: 1 for protected, 0 for not protected.
        Map<String, Integer> rows = dbRows();
        assertEquals(Integer.valueOf(1), rows.get("com.tencent.mm"));
        assertEquals(Integer.valueOf(1), rows.get("com.android.deskclock"));
        assertEquals(Integer.valueOf(0), rows.get("com.example.game"));
        // sync has no label and therefore no launcher entry, and it gets no row.
        assertFalse(rows.containsKey("com.example.sync"));
    }

    @Test
    public void oneKeySpeedUpShowsCountAndMemoryAndRunsAgain() {
        // Importance 400 is the platform's background level and 100 its foreground level, so only
        // the app's own process runs in the foreground. Because pids double as KB of memory, the
        // freed total identifies which processes were ended.
        running(proc("com.example.game", 101, 400), proc("com.tencent.mm", 102, 400),
                proc("com.example.sync", 103, 400), proc("com.android.systemui", 104, 400),
                proc("com.example.livewall", 106, 400), proc(app.getPackageName(), 105, 100));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickEntry(main, "一键加速");
        // mm is whitelisted, systemui a hidden never-kill app, livewall a wallpaper, the app itself in the foreground
        assertEquals("已加速 2 个应用，释放内存 " + Formatter.formatFileSize(main, (101 + 103) * 1024),
                ShadowToast.getTextOfLatestToast());

        // A second press with only the game running checks that the speed-up can run again and
        // counts only what runs now.
        running(proc("com.example.game", 101, 400));
        clickEntry(main, "一键加速");
        assertEquals("已加速 1 个应用，释放内存 " + Formatter.formatFileSize(main, 101 * 1024),
                ShadowToast.getTextOfLatestToast());
        // The shadow keeps the last package passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am()).getBackgroundPackage());
    }

    @Test
    public void whitelistScreenSavesTogglesAndTheNextSpeedUpSparesThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickEntry(main, "加速白名单");
        // The entry only starts PerfWhitelistActivity, and the test opens that screen itself from
        // the captured intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PerfWhitelistActivity.class.getName(), started.getComponent().getClassName());

        PerfWhitelistActivity screen = open(started);
        ExpandableListView list = listOf(screen);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Two groups: user apps counting mm and game, and system apps counting the clock; hidden
        // packages are not listed.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("用户应用（2）", text(adapter.getGroupView(0, true, null, list), "title"));
        assertEquals("系统应用（1）", text(adapter.getGroupView(1, true, null, list), "title"));
        View mm = adapter.getChildView(0, 0, false, null, list);          // protected apps sort first
        assertEquals("微信", text(mm, "title"));
        assertTrue(checkBox(mm).isChecked());
        View game = adapter.getChildView(0, 1, false, null, list);
        assertEquals("游戏", text(game, "title"));
        assertFalse(checkBox(game).isChecked());
        // The game is not on the suggest-not-kill list, so its hint stays hidden even though it is
        // unchecked.
        assertEquals(View.INVISIBLE, view(game, "textSuggest").getVisibility());

        // protect the game, unprotect mm (its "suggest" hint shows), leave with Back
        click(list, 0, 1, game);
        // The row views the test holds are passed to the clicks, so the checks below read the same
        // checkboxes the clicks toggled.
        click(list, 0, 0, mm);
        assertTrue(checkBox(game).isChecked());
        assertEquals(View.VISIBLE, view(mm, "textSuggest").getVisibility());
        // The database is read only after Back finishes the screen, the point at which the toggles
        // are expected to have been saved.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(Integer.valueOf(1), dbRows().get("com.example.game"));
        assertEquals(Integer.valueOf(0), dbRows().get("com.tencent.mm"));

        // Reopening with the same intent shows the saved state: game, now protected, sorts first
        // among user apps.
        screen = open(started);
        list = listOf(screen);
        View first = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("游戏", text(first, "title"));
        assertTrue(checkBox(first).isChecked());

        running(proc("com.example.game", 101, 400), proc("com.tencent.mm", 102, 400));
        // With game protected and mm not, a kill through Controller should end one process, and
        // that process is mm.
        new Controller(app).killProcess();
        assertEquals(1, new Controller(app).getKillingProcessResult()[0]);
        assertEquals("com.tencent.mm", shadowOf(am()).getBackgroundPackage());
    }

    @Test
    public void titleButtonOpensLeSafeWhenInstalledElseItsDownloadLink() throws Exception {
        // Without the package the button checks for, the click starts a VIEW intent to a fixed
        // download address.
        PerfWhitelistActivity screen = open(new Intent(app, PerfWhitelistActivity.class));
        screen.findViewById(id("title_set")).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://downloads.example/adpserver/DLBIDFS?ds=14010_8785635&rt=POL", browser.getDataString());

        // Once that package is installed, the same click launches its splash activity instead, and
        // no second activity is started.
        install("com.lenovo.safecenter", "乐安全", false);
        screen.findViewById(id("title_set")).performClick();
        Intent lesafe = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.lenovo.safecenter.MainTab.SplashActivity", lesafe.getComponent().getClassName());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // --- helpers

    private void install(String pkg, String label, boolean system) {
        // A null label skips the launcher entry, which makes the package hidden from launcher
        // queries.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (label != null) {
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = pkg;
            launcher.activityInfo.name = pkg + ".Main";
            launcher.activityInfo.applicationInfo = info.applicationInfo;
            // Each call adds another resolution for the same MAIN/LAUNCHER intent, so a launcher
            // query lists every labelled package.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        }
    }

    private ActivityManager am() {
        return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private static RunningAppProcessInfo proc(String pkg, int pid, int importance) {
        // Process name and its one package are both pkg, and the pid also serves as the process's
        // memory in KB.
        RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, pid, new String[] {pkg});
        info.importance = importance;
        return info;
    }

    private void running(RunningAppProcessInfo... procs) {
        // setProcesses replaces the whole list, so each call describes exactly what runs.
        shadowOf(am()).setProcesses(new ArrayList<RunningAppProcessInfo>(Arrays.asList(procs)));
    }

    private Map<String, Integer> dbRows() {
        Map<String, Integer> rows = new HashMap<String, Integer>();
        SQLiteDatabase db = new PerformanceDatabaseHelper(app).getReadableDatabase();
        // A fresh helper reads every stored row, so the values come from the database and not from
        // the screen's state.
        Cursor c = db.rawQuery("SELECT pkgName, state FROM ApplicationsInfo", null);
        while (c.moveToNext()) {
            rows.put(c.getString(0), c.getInt(1));
        }
        c.close();
        db.close();
        return rows;
    }

    private static void clickEntry(MainActivity main, String title) {
        for (int i = 0; i < main.getListAdapter().getCount(); i++) {
            // Items are matched by equals against the title string, and an AssertionError is
            // thrown when no item matches.
            if (title.equals(main.getListAdapter().getItem(i))) {
                main.getListView().performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** opens the whitelist screen and waits for its app list to load */
    private static PerfWhitelistActivity open(Intent intent) throws InterruptedException {
        PerfWhitelistActivity screen = Robolectric.buildActivity(PerfWhitelistActivity.class, intent).setup().get();
        View progress = screen.findViewById(id("progress_bar"));
        // Polls up to 250 rounds of 20 ms, idling the main looper so the load's posted results
        // run, until progress_bar is GONE.
        for (int i = 0; i < 250 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        return screen;
    }

    private static ExpandableListView listOf(PerfWhitelistActivity screen) {
        return (ExpandableListView) screen.findViewById(id("expandableListView"));
    }

    private static void click(ExpandableListView list, int group, int child, View row) {
        // Packing group and child and converting to a flat position gives the index that
        // performItemClick expects across expanded groups.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(row, flat, child);
    }

    private static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        // View ids are looked up by name at run time from the application's resources.
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    private static View view(View row, String name) {
        return row.findViewById(id(name));
    }

    private static String text(View row, String name) {
        return ((TextView) view(row, name)).getText().toString();
    }

    private static CheckBox checkBox(View row) {
        return (CheckBox) view(row, "checkboxWidget");
    }
}
