/*
 * When the list stops scrolling, snaps it to a row and then checks whether more assemblies should
 * be loaded.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.AbsListView;

final class ResourceListScrollListener implements AbsListView.OnScrollListener {
    private final EditTagViews views;

    ResourceListScrollListener(EditTagViews views) {
        this.views = views;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            EditTagViews.snapScroll(views);
            EditTagViews.checkListLoadMore(views);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
