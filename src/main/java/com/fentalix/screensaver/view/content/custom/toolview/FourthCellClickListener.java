/*
 * Opens the normal-picture screenshot flow for the nine-grid lock editor when the fourth cell is
 * tapped, using the owner held by the shared layout listener.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;

/**
 * 九宫格第四格：换平时的图片
 */
final class FourthCellClickListener implements View.OnClickListener {
    private final NineLockLayoutListener listener;

    FourthCellClickListener(NineLockLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NineLockViewEditor.startNormalScreenshot(listener.owner);
    }
}
