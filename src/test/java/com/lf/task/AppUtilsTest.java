package com.lf.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;

import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.fentalix.screensaver.view.content.util.AppUtils;
import com.fentalix.tool.view.LFWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** AppUtils: storage sizes, the open_install broadcast; the main screen's WeChat-follow page and rating dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * The Robolectric application; shadowOf(app) records the broadcasts sent and activities
     * started during the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storageSizesAndOpenInstall() {
        // The arguments are blocks total, free and available: 100, 20 and 10 for the data
        // directory.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200, 50, 40);
        // The getters return available blocks (10 and 40), not free ones (20 and 50), and total
        // blocks (200), each times BLOCK_SIZE.
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, AppUtils.getAvailableDataSize());
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, AppUtils.getAvailableExternalSize());
        assertEquals(200L * ShadowStatFs.BLOCK_SIZE, AppUtils.getExternalTotalSize());

        AppUtils.sendOpenInstall(app);
        // Index 0 holds because sendOpenInstall is the first broadcast this test sends.
        assertEquals("open_install", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    /** the main screen, after a tap on its entry */
    @SuppressWarnings("unchecked")
    private MainActivity click(String title) {
        // Each call builds and resumes a fresh MainActivity, so a second click never reuses an
        // earlier activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The position comes from the adapter by title, so reordering the entries doesn't break
        // the tests; an absent title gives -1.
        shadowOf(main.getListView()).performItemClick(((ArrayAdapter<String>) main.getListAdapter()).getPosition(title));
        return main;
    }

    @Test
    public void weChatFollowEntryOpensThePageOnlyWithWeChatInstalled() {
        MainActivity main = click("关注微信");
        assertEquals("需要先安装微信才可以使用！", ShadowToast.getTextOfLatestToast());
        // With com.tencent.mm not installed, the tap shows the toast and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Makes com.tencent.mm known to the package manager, so the same entry now opens the page
        // instead of the toast.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        main = click("关注微信");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(LFWebActivity.class.getName(), page.getComponent().getClassName());
        // The WebView is found as the first child of the first child of the content frame, so this
        // breaks if LFWebActivity's layout nesting changes.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) Robolectric.buildActivity(LFWebActivity.class, page).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("http://content.example/ApkUpload/GetHtmlPath.Html?version=focus-weixin", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void ratingEntrySendsTheUserToTheMarket() {
        MainActivity activity = click("评分");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("给我们评分", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so any work the button click posts runs before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // no app opens market links: the tap leaves the app running
        shadowOf(app).checkActivities(true);
        // This part has no assertion: it passes as long as the tap throws nothing out of the test.
        click("评分");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
