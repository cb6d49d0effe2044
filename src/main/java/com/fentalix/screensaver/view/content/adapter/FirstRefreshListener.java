package com.fentalix.screensaver.view.content.adapter;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class FirstRefreshListener extends ResultListener {
	private OutlineAdapter adapter;

	FirstRefreshListener(OutlineAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onResult(String resourceName, String tag) {
		if (tag.equals("success")) {
			adapter.requestRefresh();
		}
	}
}
