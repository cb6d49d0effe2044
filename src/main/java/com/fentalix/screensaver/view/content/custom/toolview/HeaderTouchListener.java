/*
 * Passes vertical drags on the panel header to EditTagViews.resizeOnDrag as pixel deltas.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 上下拖动面板的头部：改变组件面板的高度（一行宫格和多行列表之间切换）
 */
final class HeaderTouchListener implements View.OnTouchListener {
    private final EditTagViews views;
    /**
     * Screen-relative y of the last applied move. Raw coordinates stay stable while the header
     * itself moves with the resize.
     */
    private float lastY;

    HeaderTouchListener(EditTagViews views) {
        this.views = views;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int distance = (int) (event.getRawY() - lastY);
            if (distance != 0) {
                EditTagViews.resizeOnDrag(views, distance);
                // lastY only advances when a whole pixel was applied, so sub-pixel moves add up
                // instead of being lost to the int cast.
                lastY = event.getRawY();
            }
        }
        // Returns true to take the whole gesture, otherwise the header would not receive the MOVE
        // events.
        return true;
    }
}
