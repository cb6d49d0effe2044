/*
 * Asks the panel to snap the horizontal grid to a page when the finger lifts.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手指离开横向宫格后对齐到页
 */
final class GridTouchListener implements View.OnTouchListener {
    private final EditTagViews views;

    GridTouchListener(EditTagViews views) {
        this.views = views;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            EditTagViews.snapScroll(views);
        }
        // Returns false so the grid still handles the drag, fling and click itself.
        return false;
    }
}
