/*
 * Overrides onResult directly, so ResultListener's onDownloadStatus and onFinish hooks are never
 * reached; the grid is refreshed and shown whatever the outcome.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.tool.ResourceUtil;

/** 第一页在线主题加载结束：刷新列表；失败时显示网络提示 */
final class FirstPageCallback extends ResultListener {

    private DeskTopActivity activity;

    FirstPageCallback(DeskTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tag, String result) {
        if (activity.adapter == null) {
            return;
        }
        activity.adapter.notifyDataSetChanged();
        activity.showList();
        // Any result other than "success", such as "download_err", reveals the network notice
        // while the list stays shown.
        if (!"success".equals(result)) {
            activity.findViewById(ResourceUtil.getViewId(activity, "desktop_netdisconnect")).setVisibility(View.VISIBLE);
        }
    }
}
