/*
 * Starts a suggestion load using the input's live text rather than the stored query, in the
 * category chosen by searchableType.
 */
package com.baidu.searchsdk.search.frame;

import com.baidu.searchsdk.search.SearchManager;

class SearchTextRunnable implements Runnable {
	final BaseSearchFragment frame;

	SearchTextRunnable(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void run() {
		this.frame
				.startSuggestionLoad(
						this.frame.searchInput.getText().toString(),
						SearchManager.getCategoryName(this.frame.searchableType));
	}
}
