/*
 * Bridges search listener events to the UI: a query change hides the empty view, and a finished
 * load schedules a suggestion refresh.
 */
package com.baidu.searchsdk.search.frame;

import com.baidu.searchsdk.search.SearchListener;

class SearchFrameCallback implements SearchListener {
	final BaseSearchFragment frame;

	SearchFrameCallback(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void onQueryChanged() {
		this.frame.postToUiThread(new ShowSuggestionsRunnable(
				this));
	}

	@Override
	public void onClear() {
	}

	@Override
	public void onFinish() {
		// Removing the callback before reposting restarts the 200 ms wait, so a burst of finish
		// events yields a single refresh.
		this.frame.uiHandler.removeCallbacks(this.frame.suggestionUpdateRunnable);
		this.frame.uiHandler.postDelayed(this.frame.suggestionUpdateRunnable,
				200L);
	}
}
