/*
 * Receives the result of a bitmap request made in OutlineAdapter.getView; on the "success" tag it
 * posts an empty message to the adapter's imageReadyHandler, and any other tag is ignored.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.os.Message;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class OutlineLoadListener extends ResultListener {
	private OutlineAdapter adapter;

	OutlineLoadListener(OutlineAdapter adapter) {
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
