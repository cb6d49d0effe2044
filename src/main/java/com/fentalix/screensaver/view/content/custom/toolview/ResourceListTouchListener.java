/*
 * Stores the x position of each touch-down on the list in a static field, which
 * ResourceListItemClickListener uses to find the tapped column.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 记下按在列表上的横坐标，点击时用来找出一行中的第几个组件
 */
final class ResourceListTouchListener implements View.OnTouchListener {
    static int touchX;

    ResourceListTouchListener(EditTagViews views) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
        }
        // Returns false so the list still scrolls and delivers item clicks.
        return false;
    }
}
