/*
 * Gives a loaded gallery bitmap to every view in loadedViews whose tag equals the requested url,
 * and records the bitmap so release can recycle it.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.tools.BitmapCallback;

final class ImageCallback implements BitmapCallback {
	private final Object key;
	private ThemeGalleryAdapter owner;

	ImageCallback(ThemeGalleryAdapter owner, Object key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void onBitmapLoaded(String url, Bitmap icon) {
		for (ImageView view : owner.loadedViews) {
			if (view.getTag().equals(key)) {
				view.setImageBitmap(icon);
				// The bitmap is added once for each matching view, so it can appear in the list
				// several times.
				owner.bitmaps.add(icon);
			}
		}
	}
}
