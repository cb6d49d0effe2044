/*
 * When posted to a handler, starts a suggestion load for the frame's stored query in the category
 * named by its searchableType.
 */
package com.baidu.searchsdk.search.frame;

import com.baidu.searchsdk.search.SearchManager;

class HistoryLoadRunnable implements Runnable {
	final BaseSearchFragment frame;

	HistoryLoadRunnable(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void run() {
		this.frame.startSuggestionLoad(this.frame.getQuery(),
				SearchManager.getCategoryName(this.frame.searchableType));
	}
}
