package com.baidu.searchsdk.search.frame;

import com.baidu.searchsdk.search.SearchManager;

class VisitSearchRunnable implements Runnable {
	final BaseSearchFragment frame;

	VisitSearchRunnable(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void run() {
		this.frame.startSuggestionLoad(this.frame.getQuery(),
				SearchManager.getCategoryName(this.frame.searchableType));
	}
}
