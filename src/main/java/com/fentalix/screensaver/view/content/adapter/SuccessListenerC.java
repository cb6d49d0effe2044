package com.fentalix.screensaver.view.content.adapter;

import android.os.Message;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class SuccessListenerC extends ResultListener {
	private ScreenGridAdapter adapter;

	SuccessListenerC(ScreenGridAdapter adapter) {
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
