/*
 * Caches one bitmap per image key and requests each load at most once while it is pending.
 * bindImage shows whatever the cache holds, with null meaning a blank image. It asks the subclass
 * to load only when the key has never been stored and is not already loading. The subclass calls
 * setItemBitmap when done, which records the result and redraws the list. stopLoading forgets
 * pending keys so later binds request them again, and release recycles every cached bitmap.
 */
package com.fentalix.view.tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 图片异步加载的适配器：bindImage 先用缓存，没有就 loadImage，子类加载完调 setItemBitmap
 */
public abstract class AsyncImageAdapter extends ArrayAdapter {

	/** 图片缓存，key 为 getImageKey；加载失败的存 null，不再重复加载 */
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	/** 正在加载的 key */
	private final HashSet<String> loading = new HashSet<String>();

	public AsyncImageAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}

	protected abstract void loadImage(Object item);

	protected abstract String getImageKey(Object item);

	public void bindImage(ImageView view, Object item) {
		String key = getImageKey(item);
		view.setImageBitmap(bitmaps.get(key));
		// containsKey is used rather than a null check, so a key stored with a null bitmap is not
		// requested again.
		if (!bitmaps.containsKey(key) && loading.add(key)) {
			loadImage(item);
		}
	}

	public void setItemBitmap(Object item, Bitmap bitmap) {
		String key = getImageKey(item);
		loading.remove(key);
		bitmaps.put(key, bitmap);
		notifyDataSetChanged();
	}

	/** 停止等待中的加载：之后显示时重新加载 */
	public void stopLoading() {
		loading.clear();
	}

	public void recycle() {
		release();
	}

	/** 释放图片，子类可换成自己的释放 */
	public void release() {
		for (Bitmap bitmap : bitmaps.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
		loading.clear();
	}
}
