/*
 * Receives the loaded preview for one DIY resource, logs whether a bitmap arrived, and hands the
 * bitmap to the adapter under that resource.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.graphics.Bitmap;
import android.util.Log;

import com.fentalix.screensaver.controler.tools.BitmapCallback;

final class DiyImageCallback implements BitmapCallback {
	private DiyResourceGridAdapter adapter;
	private final Object resource;

	DiyImageCallback(DiyResourceGridAdapter adapter, Object item) {
		this.adapter = adapter;
		this.resource = item;
	}

	@Override
	public void onBitmapLoaded(String url, Bitmap icon) {
		if (icon == null) {
			Log.d("devceshi", "没有bitmap");
		} else {
			Log.d("devceshi", "有bitmap");
		}
		// A null icon is passed on unchanged, so the adapter still hears that this item's load has
		// ended.
		adapter.setItemBitmap(resource, icon);
	}

}
