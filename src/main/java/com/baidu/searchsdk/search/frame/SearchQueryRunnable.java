/*
 * When posted, refreshes the suggestions for whatever the frame's query is at the moment it runs.
 */
package com.baidu.searchsdk.search.frame;

class SearchQueryRunnable implements Runnable {
	final BaseSearchFragment frame;

	SearchQueryRunnable(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void run() {
		this.frame.updateSuggestions(this.frame.getQuery());
	}
}
