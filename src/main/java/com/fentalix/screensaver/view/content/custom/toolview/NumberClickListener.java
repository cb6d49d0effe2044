/*
 * Starts the screenshot flow for the number key this listener was created with. Each key gets its
 * own instance carrying its number.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;

/**
 * 点了一个数字键：为它截图
 */
final class NumberClickListener implements View.OnClickListener {
    private final ImagesNumberLockEditor editor;
    private final int number;

    NumberClickListener(ImagesNumberLockEditor editor, int number) {
        this.editor = editor;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        ImagesNumberLockEditor.startScreenshot(editor, number);
    }
}
