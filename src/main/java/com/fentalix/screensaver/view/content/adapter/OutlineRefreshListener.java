/*
 * Passed with bitmap requests from OutlineAdapter.loadVisibleImages; a "success" tag calls the
 * adapter's requestRefresh, and any other tag is ignored.
 */
package com.fentalix.screensaver.view.content.adapter;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class OutlineRefreshListener extends ResultListener {
	private OutlineAdapter adapter;

	OutlineRefreshListener(OutlineAdapter adapter) {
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
