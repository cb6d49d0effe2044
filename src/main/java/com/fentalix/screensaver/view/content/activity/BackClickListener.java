/*
 * Click handler that finishes the given detail activity, so tapping the bound view goes back to
 * the previous screen.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

/** 详情页返回 */
final class BackClickListener implements View.OnClickListener {

    private DeskTopDetailActivity activity;

    BackClickListener(DeskTopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
