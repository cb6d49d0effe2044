/*
 * Bound to the main looper, so a message from any thread redraws the outline list on the UI
 * thread; the message contents are ignored.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// 图片装载完成，刷新列表
final class ImageReadyHandler extends Handler {
	private OutlineAdapter adapter;

	ImageReadyHandler(OutlineAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
