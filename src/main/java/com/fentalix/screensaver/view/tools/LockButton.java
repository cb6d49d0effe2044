package com.fentalix.screensaver.view.tools;

import android.graphics.Bitmap;

/**
 * 解锁面板上的一个按键：自己的图片（没有时用面板默认图片）和文字
 */
public final class LockButton {
    private final String text;
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;

    public LockButton(String text) {
        this.text = text;
    }

    public Bitmap getNormalBitmap() {
        return normalBitmap;
    }

    public Bitmap getPressedBitmap() {
        return pressedBitmap;
    }

    public String getText() {
        return text;
    }
}
