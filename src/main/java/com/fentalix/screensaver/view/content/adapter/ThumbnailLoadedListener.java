/*
 * Posts an empty message to the ScreenGridAdapter's reloadHandler only when the tag is "success";
 * failures and other tags are ignored, and onPrepare does nothing.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.os.Message;

import com.fentalix.screensaver.controler.tools.ResultListener;

// 缩略图装载成功：刷新列表
final class ThumbnailLoadedListener extends ResultListener {
	private ScreenGridAdapter adapter;

	ThumbnailLoadedListener(ScreenGridAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onPrepare() {
	}

	@Override
	public void onResult(String resourceName, String tag) {
		if (tag.equals("success")) {
			// 发送一个通知，进行刷新
			Message msg = adapter.reloadHandler.obtainMessage();
			adapter.reloadHandler.sendMessage(msg);
		}
	}

}
