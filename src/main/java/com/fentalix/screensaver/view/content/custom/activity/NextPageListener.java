/*
 * Handles the result of one page fetch for the resource list: it clears the loading-more flag,
 * refreshes the list, and hides the footer on a short page or shows retry.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import com.fentalix.screensaver.controler.tools.ResultListener;

import java.util.ArrayList;

/**
 * 下一页读完：刷新列表，没有新的了就去掉“加载更多”，失败时显示重试
 */
final class NextPageListener extends ResultListener {
    private final DIYResourceActivity activity;
    private final ArrayList list;
    private final int oldSize;

    NextPageListener(DIYResourceActivity activity, ArrayList list, int oldSize) {
        this.activity = activity;
        this.list = list;
        this.oldSize = oldSize;
    }

    @Override
    public void onResult(String tag, String result) {
        // The flag is cleared before the adapter check, so another page can be requested even if
        // the method returns early.
        activity.loadingMore = false;
        // With no adapter, nothing is refreshed, and updateSoundInfo is skipped too.
        if (activity.getAdapter() == null) {
            return;
        }
        if (result.equals("success") || result.equals("assembly_resource_nomore")) {
            activity.getAdapter().notifyDataSetChanged();
            // The difference is how many items this page added, e.g. oldSize 40, size now 65,
            // pageSize 40: 25 < 40, so the footer goes.
            if (list.size() - oldSize < activity.pageSize) {
                activity.removeFooter();
            }
        } else {
            activity.loadErr();
        }
        activity.updateSoundInfo();
    }
}
