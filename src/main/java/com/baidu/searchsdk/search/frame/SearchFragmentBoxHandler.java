/*
 * Dispatches search box events for the fragment-hosted frame right away, without the 100 ms delay
 * or the pending flag that the activity handler uses.
 */
package com.baidu.searchsdk.search.frame;

import com.baidu.searchsdk.ui.SearchRequest;
import com.baidu.searchsdk.ui.SearchRequestCallback;
import com.baidu.searchsdk.utility.Utility;

class SearchFragmentBoxHandler implements SearchRequestCallback {
	final SearchFragmentFrame frame;

	SearchFragmentBoxHandler(SearchFragmentFrame frame1) {
		this.frame = frame1;
	}

	@Override
	public void onSubmit(SearchRequest event) {
		if (event != null) {
			switch (event.mode) {
			case SEARCH_CANCEL:
				Utility.hideSoftInput(this.frame.getContext(),
						this.frame.searchInput);
				// Cancel only hides the keyboard and closes the search; unlike the other modes it
				// does not save the query.
				this.frame.onSearchUpdated();
				break;
			case SEARCH_GO:
				// Here the query is saved before submitting, whereas the visit case saves it only
				// after opening the result.
				this.frame.suggestionsAdapter.saveQuery(this.frame.query);
				this.frame.submitQuery(event);
				break;
			case SEARCH_VISIT:
				this.frame.openSearchResult(event);
				this.frame.suggestionsAdapter.saveQuery(this.frame.query);
				break;
			case ABOUT_SETTINGS:
				this.frame.onAboutSettings(event);
				this.frame.suggestionsAdapter.saveQuery(this.frame.query);
				this.frame.onSearchUpdated();
			}
		}
	}
}
