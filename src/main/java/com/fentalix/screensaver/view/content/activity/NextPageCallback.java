/*
 * Overrides onResult directly, so ResultListener's onDownloadStatus and onFinish hooks never run
 * for it.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.tools.ResultListener;

/** 下一页在线主题加载结束：刷新列表，收起底部视图；失败时底部显示失败文字 */
final class NextPageCallback extends ResultListener {

    private DeskTopActivity activity;

    NextPageCallback(DeskTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tag, String result) {
        if (activity.adapter == null) {
            return;
        }
        // The loading-more state ends before the result is checked, so it is reset after both
        // success and failure.
        DeskTopActivity.finishLoadingMore(activity, false);
        if ("success".equals(result)) {
            activity.adapter.notifyDataSetChanged();
            DeskTopActivity.hideFooter(activity);
        } else {
            // After a failure the adapter is not notified.
            DeskTopActivity.showLoadFailed(activity);
        }
    }
}
