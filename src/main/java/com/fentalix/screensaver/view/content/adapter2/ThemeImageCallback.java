/*
 * Passes a loaded theme preview back to ThemeGridAdapter under the ThemeInfo it was requested for.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.graphics.Bitmap;

import com.fentalix.screensaver.controler.tools.BitmapCallback;

final class ThemeImageCallback implements BitmapCallback {
	private ThemeGridAdapter adapter;
	private final Object item;

	ThemeImageCallback(ThemeGridAdapter adapter, Object item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onBitmapLoaded(String url, Bitmap icon) {
		adapter.setItemBitmap(item, icon);
	}

}
