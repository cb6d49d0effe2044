/*
 * Hides the soft keyboard whenever the suggestion list's scroll state changes, including the
 * change back to idle; individual scroll position updates are ignored.
 */
package com.baidu.searchsdk.search.frame;

import android.widget.AbsListView;

import com.baidu.searchsdk.utility.Utility;

class SuggestionScrollListener implements AbsListView.OnScrollListener {
	final BaseSearchFragment frame;

	SuggestionScrollListener(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Utility.hideSoftInput(this.frame.activity, this.frame.searchInput);
	}
}
