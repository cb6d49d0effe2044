/*
 * Each tap either applies an already downloaded theme or starts its download.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

/** 详情页按钮：已下载则应用，否则开始下载 */
final class DownloadClickListener implements View.OnClickListener {

    private DeskTopDetailActivity activity;

    DownloadClickListener(DeskTopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.downloaded) {
            DeskTopDetailActivity.applyTheme(activity);
        } else if (!activity.downloading) {
            DeskTopDetailActivity.startThemeDownload(activity);
        }
    }
}
