package com.fentalix.screensaver.view.content.adapter;

import android.os.Message;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class OutlineSecondLoadListener extends ResultListener {
	private OutlineAdapter adapter;

	OutlineSecondLoadListener(OutlineAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onResult(String aid, String tag) {
		if (tag.equals("download_err"))
			return;

		if (tag.equals("success")) {
			Message msg = adapter.imageReadyHandler.obtainMessage();
			adapter.imageReadyHandler.sendMessage(msg);
		}
	}
}
