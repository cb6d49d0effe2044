/*
 * Posted through postToUiThread when the query changes, and hides the frame's empty view.
 */
package com.baidu.searchsdk.search.frame;

class ShowSuggestionsRunnable implements Runnable {
	final SearchFrameCallback owner;

	ShowSuggestionsRunnable(SearchFrameCallback owner1) {
		owner = owner1;
	}

	@Override
	public void run() {
		owner.frame.hideEmptyView();
	}
}
