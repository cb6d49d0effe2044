/*
 * Turns a dismiss request into a SEARCH_CANCEL event sent through the frame's box callback, so
 * dismissal reuses that callback's cancel branch.
 */
package com.baidu.searchsdk.search.frame;

import com.baidu.searchsdk.ui.Dismissible;
import com.baidu.searchsdk.ui.FloatSearchBoxLayout;
import com.baidu.searchsdk.ui.SearchRequest;

class SearchBoxCancelHandler implements Dismissible {
	final BaseSearchFragment frame;

	SearchBoxCancelHandler(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public boolean dismiss() {
		SearchRequest event = new SearchRequest();
		event.mode = FloatSearchBoxLayout.FloatSearchboxMode.SEARCH_CANCEL;
		this.frame.floatBoxListener.onSubmit(event);
		// Always reports the dismissal as handled.
		return true;
	}
}
