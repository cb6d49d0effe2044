/*
 * Delayed visit action posted by SearchBoxModeHandler: after 100 ms it opens the captured event's
 * text as a URL through the activity frame.
 */
package com.baidu.searchsdk.search.frame;

import com.baidu.searchsdk.ui.SearchRequest;

class VisitModeRunnable implements Runnable {
	final SearchBoxModeHandler owner;
	final SearchRequest event;

	VisitModeRunnable(
			SearchBoxModeHandler handler,
			SearchRequest request) {
		owner = handler;
		event = request;
	}

	@Override
	public void run() {
		owner.frame.openSearchResult(this.event);
	}
}
