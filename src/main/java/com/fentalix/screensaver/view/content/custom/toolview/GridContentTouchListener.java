/*
 * Stores the x position of each touch-down on the resource grid in a static field, which
 * ResourceGridListener reads to find the tapped column.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 记下按在宫格上的横坐标，点击时用来找出一页中的第几个组件
 */
final class GridContentTouchListener implements View.OnTouchListener {
    static int touchX;

    GridContentTouchListener(EditTagViews views) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
        }
        // Returns false so that the grid still receives the touch for scrolling and item clicks.
        return false;
    }
}
