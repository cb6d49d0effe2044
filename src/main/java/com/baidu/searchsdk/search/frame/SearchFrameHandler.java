/*
 * Handles message 1001 by cancelling and restarting the suggestion request, then resetting the
 * pending update; other messages are ignored.
 */
package com.baidu.searchsdk.search.frame;

import android.os.Handler;
import android.os.Message;

class SearchFrameHandler extends Handler {
	final BaseSearchFragment frame;

	SearchFrameHandler(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			this.frame.suggestionManager.cancelRequest();
			this.frame.suggestionManager.startRequest();
			this.frame.resetPendingUpdate();
		}
	}
}
