/*
 * Runnable posted to a Handler that passes a downloaded, decoded bitmap and its path to the
 * BitmapCallback on the Handler's thread. The call is skipped when no callback was given.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.graphics.Bitmap;

import com.fentalix.screensaver.controler.tools.BitmapCallback;

final class DownloadBitmapDelivery implements Runnable {
	private final BitmapCallback callback;
	private final String path;
	private final Bitmap bitmap;

	DownloadBitmapDelivery(DownloadCallback callback, BitmapCallback target, String path, Bitmap bitmap) {
		this.callback = target;
		this.path = path;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.onBitmapLoaded(path, bitmap);
		}
	}
}
