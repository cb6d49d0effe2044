/*
 * Drives the detail page's button through one theme-package download; stopDownloading runs after
 * both outcomes, and only "success" marks the theme as downloaded.
 */
package com.fentalix.screensaver.view.content.activity;

import android.widget.Toast;

import com.fentalix.screensaver.controler.tools.ResultListener;

/** 主题包下载：下载中按钮显示“下载中”，完成后按钮变为“应用”，失败时提示 */
final class ThemeDownloadCallback extends ResultListener {

    private DeskTopDetailActivity activity;

    ThemeDownloadCallback(DeskTopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.downloadButtonText.setText("下载中");
    }

    @Override
    public void onResult(String tag, String result) {
        DeskTopDetailActivity.stopDownloading(activity, false);
        if ("success".equals(result)) {
            DeskTopDetailActivity.markDownloaded(activity, true);
            activity.downloadButtonText.setText("应用");
        } else {
            // Any other result, such as "download_err", brings back the download label and shows a
            // failure toast.
            activity.downloadButtonText.setText("下载");
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
