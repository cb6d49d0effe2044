/*
 * Stores each loaded thumbnail as a soft reference under its id in the adapter's bitmapCache and
 * rebinds the grid. This happens only while the font editor still has an adapter; otherwise the
 * bitmap is not kept.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.graphics.Bitmap;

import com.fentalix.screensaver.controler.tools.BitmapLoadListener;

import java.lang.ref.SoftReference;

final class ThumbnailCallback implements BitmapLoadListener {
	private TextFontGridAdapter adapter;

	ThumbnailCallback(TextFontGridAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onBitmapLoaded(String id, Bitmap bitmap) {
		if (adapter.editor.adapter != null) {
			adapter.bitmapCache.put(id, new SoftReference(bitmap));
			adapter.notifyDataSetChanged();
		}
	}
}
