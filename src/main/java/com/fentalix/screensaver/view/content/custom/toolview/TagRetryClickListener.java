/*
 * Loads the current category's resources again when the failure notice is tapped. Does nothing if
 * no category is current.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;

/**
 * 分类读取失败的提示：点击重新读取
 */
final class TagRetryClickListener implements View.OnClickListener {
    private final EditTagViews views;

    TagRetryClickListener(EditTagViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        if (views.currentType != null) {
            views.showTagResources(views.currentType);
        }
    }
}
