/*
 * Delayed go action posted by SearchBoxModeHandler: after 100 ms it submits the captured event
 * through the activity frame.
 */
package com.baidu.searchsdk.search.frame;

import com.baidu.searchsdk.ui.SearchRequest;

class SearchModeRunnable implements Runnable {
	final SearchBoxModeHandler owner;
	final SearchRequest event;

	SearchModeRunnable(
			SearchBoxModeHandler handler,
			SearchRequest request) {
		owner = handler;
		event = request;
	}

	@Override
	public void run() {
		owner.frame.submitQuery(this.event);
	}
}
