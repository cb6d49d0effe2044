/*
 * Redraws the thumbnail grid on the main looper, whatever thread sends the message; the message
 * itself is not read.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// 缩略图装载完成，刷新列表
final class ReloadHandler extends Handler {
	private ScreenGridAdapter adapter;

	ReloadHandler(ScreenGridAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
