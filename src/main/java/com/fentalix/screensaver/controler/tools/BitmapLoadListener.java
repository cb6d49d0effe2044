package com.fentalix.screensaver.controler.tools;

/**
 * 同 BitmapCallback（另一名字）
 */
public interface BitmapLoadListener extends BitmapCallback {
}
