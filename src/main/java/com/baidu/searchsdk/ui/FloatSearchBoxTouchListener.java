/*
 * Starts a search on a finger-down touch while the layout's searchEnabled flag is set, and
 * consumes only that event.
 */
package com.baidu.searchsdk.ui;

import android.view.MotionEvent;
import android.view.View;

class FloatSearchBoxTouchListener implements View.OnTouchListener {
    final FloatSearchBoxLayout layout;

    FloatSearchBoxTouchListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean rval = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.layout.searchEnabled) {
            this.layout.launchSearch();
            rval = true;
        }
        // Returning false for other actions, or when search is disabled, lets the view's normal
        // touch handling run.
        return rval;
    }
}
