/*
 * Main-thread handler for the detail page's download messages; it updates the button text and,
 * once the first download ends, either starts the theme download or shows the apply label.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** 详情页Launcher下载消息：5356 进度，5300 下载完成，5311 下载失败 */
final class DetailHandler extends Handler {

    private DeskTopDetailActivity activity;

    DetailHandler(DeskTopDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 5356) {
            // A progress message carries the percentage in obj, so 42 is shown as "42%".
            activity.downloadButtonText.setText(msg.obj + "%");
        } else if (msg.what == 5300) {
            // Launcher已下载，接着下载主题
            DeskTopDetailActivity.stopDownloading(activity, false);
            DeskTopDetailActivity.markLaunchRequested(activity, true);
            if (activity.downloaded) {
                activity.downloadButtonText.setText("应用");
            } else {
                DeskTopDetailActivity.startThemeDownload(activity);
            }
        } else if (msg.what == 5311) {
            DeskTopDetailActivity.stopDownloading(activity, false);
            // After a failure, the label goes back to apply if the theme package was already
            // downloaded, and to download otherwise.
            activity.downloadButtonText.setText(activity.downloaded ? "应用" : "下载");
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
