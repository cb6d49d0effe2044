/*
 * Callback receiving a loaded bitmap together with the id it was requested for.
 */
package com.fentalix.screensaver.controler.tools;

import android.graphics.Bitmap;

/**
 * 图片加载完成回调
 */
public interface BitmapCallback {

	void onBitmapLoaded(String id, Bitmap bitmap);
}
