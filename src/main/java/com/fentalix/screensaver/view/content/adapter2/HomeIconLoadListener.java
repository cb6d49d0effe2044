/*
 * Listener sent with each home icon request. When a load finishes, it calls the adapter's
 * RefreshListener if one is set. onStart does nothing.
 */
package com.fentalix.screensaver.view.content.adapter2;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class HomeIconLoadListener extends ResultListener {
	private HomeIconAdapter adapter;

	HomeIconLoadListener(HomeIconAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFinish(String name, String result) {
		if (adapter.callback != null) {
			adapter.callback.onRefresh();
		}
	}

}
