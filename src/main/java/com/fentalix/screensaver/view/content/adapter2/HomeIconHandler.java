/*
 * On message code 1, refreshes the HomeIconAdapter only if its refreshFlag is nonzero, clearing
 * the flag first so repeated messages cause one refresh. Other codes are ignored.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.os.Handler;
import android.os.Message;

final class HomeIconHandler extends Handler {
	private HomeIconAdapter adapter;

	HomeIconHandler(HomeIconAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (adapter.refreshFlag != 0) {
				adapter.refreshFlag = 0;
				adapter.notifyDataSetChanged();
			}
		}
	}
}
