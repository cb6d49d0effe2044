/*
 * Runs on the main looper for exactly one adapter, whichever one the constructor set. Each message
 * reloads the visible images: the outline adapter through loadVisibleImages, otherwise the grid
 * adapter through refreshVisibleImages.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// 重新装载可见项目的图片（轮廓列表或缩略图列表）
final class RefreshHandler extends Handler {
	private OutlineAdapter outlineAdapter;
	private ScreenGridAdapter gridAdapter;

	RefreshHandler(OutlineAdapter adapter) {
		super(Looper.getMainLooper());
		outlineAdapter = adapter;
	}

	RefreshHandler(ScreenGridAdapter adapter) {
		super(Looper.getMainLooper());
		gridAdapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (outlineAdapter != null)
			outlineAdapter.loadVisibleImages();
		else
			gridAdapter.refreshVisibleImages();
	}
}
