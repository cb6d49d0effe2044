/*
 * Fetches an app package by id through the shared download center and passes each download
 * callback on to a listener page through the abstract onDownloadXxx hooks. requestData must run
 * first, because it creates the download that startDownload and onInstall use. setDownloadListener
 * must be called before any callback arrives, because the callbacks forward to that listener. The
 * downloading flag stops a second start while one is active, and the pause or finish callback
 * clears it.
 */
package com.fentalix.tool.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.download.DownloadCenter;
import com.fentalix.controler.tools.download.DownloadInfo;
import com.fentalix.controler.tools.download.MultiFunDownload;
import com.fentalix.controler.tools.download.OnDownloadListener;
import com.fentalix.screensaver.view.content.lfdesktop.DownloadDialog;

import java.io.InputStream;

/**
 * 推荐应用下载的详情页基类：requestData 取推荐应用，询问后（或 Wi-Fi 下直接）下载安装，
 * 下载过程通过 onDownloadXxx 告诉监听的页面
 */
public abstract class BaseDetailDaActivity extends Activity implements OnDownloadListener {

    /** 推荐应用服务：按应用id取安装包 */
    private static final String APP_URL = "http://apps.example/apk/";

    /** 装好后打开应用 */
    private boolean autoOpen;
    /** Wi-Fi 下不询问直接下载 */
    private boolean wifiDown;
    /**
     * Page that receives the forwarded callbacks; it may be this activity itself or another
     * instance.
     */
    private BaseDetailDaActivity listener;
    /**
     * Created by requestData; onInstall reads its path to find the package name of the downloaded
     * archive.
     */
    private MultiFunDownload download;
    /**
     * True from startDownload until the pause or finish callback; while it is set, further starts
     * only notify the listener.
     */
    private boolean downloading;

    public abstract void onButtonClick();

    public abstract void onDownloadStart();

    public abstract void onDownloadOver(int resultCode);

    public abstract void onDownloadPause();

    public abstract void onDownloadRefresh(int progress);

    public abstract void onInstall();

    public abstract void onDownloading();

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    /** 监听下载过程；view 不为空时点它开始下载 */
    public void setDownloadListener(View view, BaseDetailDaActivity listener) {
        this.listener = listener;
        // The click calls startDownload directly, so requestData must already have created the
        // download.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload();
                }
            });
        }
    }

    public void setWifiDown(boolean wifiDown, Context context) {
        this.wifiDown = wifiDown;
    }

    /** 取推荐应用：Wi-Fi 下且允许时直接下载，否则弹框询问 */
    public void requestData(String appId, Context context) {
        // One download object per app id, taken from the download center by appending the id to
        // the service address; this activity becomes its listener.
        download = DownloadCenter.getInstance(context).getDownload(APP_URL + appId);
        download.setDownloadListener(this);
        // The dialog is skipped only when wifiDown is set and AppUtil reports network type 2.
        // Otherwise the dialog button starts the download and then fires this page's
        // onButtonClick.
        if (wifiDown && AppUtil.getNetworkType(context) == 2) {
            startDownload();
        } else {
            new DownloadDialog(context) {
                @Override
                public void onButtonClick() {
                    startDownload();
                    BaseDetailDaActivity.this.onButtonClick();
                }
            }.showDialog();
        }
    }

    void startDownload() {
        // A repeated tap during a download only calls onDownloading; the download is not started
        // again.
        if (downloading) {
            listener.onDownloading();
            return;
        }
        downloading = true;
        download.start();
    }

    @Override
    public void onDownloadStart(DownloadInfo info) {
        listener.onDownloadStart();
    }

    @Override
    public void onDownloadRefresh(DownloadInfo info, int position) {
        listener.onDownloadRefresh(position);
    }

    @Override
    public void onDownloadPause(DownloadInfo info) {
        // Clearing the flag lets the next startDownload call start the download again.
        downloading = false;
        listener.onDownloadPause();
    }

    @Override
    public void onDownloadOver(int code, DownloadInfo info, InputStream is) {
        downloading = false;
        listener.onDownloadOver(code);
    }

    @Override
    public void onInstall(DownloadInfo info) {
        listener.onInstall();
        if (autoOpen) {
            // Reads the package name from the downloaded archive at download.path, then launches
            // that app with FLAG_ACTIVITY_NEW_TASK.
            String packageName = getPackageManager().getPackageArchiveInfo(download.path, 0).packageName;
            Intent intent = AppUtil.getLaunchIntent(this, packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onStartActivity(DownloadInfo info) {
    }
}
