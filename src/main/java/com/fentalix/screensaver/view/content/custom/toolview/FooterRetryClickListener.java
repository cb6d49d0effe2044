/*
 * Handles a retry tap on the list footer: it swaps the failure view for the loading view, then
 * requests the selected type again with a page size of 40.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;

/**
 * 列表底部“加载失败，点击重试”
 */
final class FooterRetryClickListener implements View.OnClickListener {
    private final EditTagViews views;

    FooterRetryClickListener(EditTagViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        views.footerLoadFail.setVisibility(View.GONE);
        views.footerLoading.setVisibility(View.VISIBLE);
        // With no listener or no selected type, the loading view is still shown, but no request is
        // made.
        if (views.listener != null && views.selectedType != null) {
            views.listener.loadAssemblies(views.selectedType, 40);
        }
    }
}
