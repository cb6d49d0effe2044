/*
 * Sends the first cell's click to NineLockViewEditor.startPressScreenshot, passing the editor held
 * by the layout listener.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;

/**
 * 九宫格第一格：换按下时的图片
 */
final class FirstCellClickListener implements View.OnClickListener {
    private final NineLockLayoutListener listener;

    FirstCellClickListener(NineLockLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NineLockViewEditor.startPressScreenshot(listener.owner);
    }
}
