/*
 * Touch listener that reports every touch event as handled, so the view it is attached to passes
 * no touches on.
 */
package com.baidu.searchsdk.ui;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final SuggestionsAdapter adapter;

    ConsumeTouchListener(SuggestionsAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
