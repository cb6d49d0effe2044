/*
 * Carries one resource item through a thumbnail load and returns it, with whatever bitmap arrived,
 * to ResourceGridAdapter.onImageLoaded. A null bitmap is only logged and is still forwarded, so
 * the adapter receives it.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.graphics.Bitmap;
import android.util.Log;

import com.fentalix.screensaver.controler.tools.BitmapCallback;

final class ThumbnailCallback implements BitmapCallback {
	private final Object item;
	private ResourceGridAdapter owner = null;

	ThumbnailCallback(ResourceGridAdapter owner, Object item) {
		this.owner = owner;
		this.item = item;
	}
	
	//此处的bitmap有时什么都没有
	@Override
	public final void onBitmapLoaded(String pic, Bitmap bitmap) {
		
		if (bitmap == null) 
		{
			Log.d("devceshi", "没有bitmap");
		}else {
			Log.d("devceshi", "有bitmap");
		}
		owner.onImageLoaded(this.item, bitmap);
	}

}
