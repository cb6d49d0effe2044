package com.lf.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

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

/** AppUtils: storage sizes, the open_install broadcast, the WeChat-follow page and the rating dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storageSizesAndOpenInstall() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200, 50, 40);
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, AppUtils.getAvailableDataSize());
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, AppUtils.getAvailableExternalSize());
        assertEquals(200L * ShadowStatFs.BLOCK_SIZE, AppUtils.getExternalTotalSize());

        AppUtils.sendOpenInstall(app);
        assertEquals("open_install", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void weChatFollowPageOpensOnlyWithWeChatInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openWeChatFollow(activity);
        assertEquals("需要先安装微信才可以使用！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        AppUtils.openWeChatFollow(activity);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LFWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://content.example/ApkUpload/GetHtmlPath.Html?version=focus-weixin", page.getStringExtra("showUri"));
        assertEquals("com.tencent.mm", page.getStringExtra("goToApp"));
    }

    @Test
    public void ratingDialogSendsTheUserToTheMarket() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.showEvaluateDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("给我们评分", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
