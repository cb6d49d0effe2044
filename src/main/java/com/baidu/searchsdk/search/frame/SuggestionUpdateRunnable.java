/*
 * Refreshes the adapter's normal suggestion list from the suggestion manager for the frame's
 * current query.
 */
package com.baidu.searchsdk.search.frame;

import android.text.TextUtils;

import com.baidu.searchsdk.ui.SuggestionsAdapter;

import java.util.List;

class SuggestionUpdateRunnable implements Runnable {
	final BaseSearchFragment frame;

	SuggestionUpdateRunnable(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void run() {
		// An empty query always shows an empty list, even if the manager still holds results from
		// an earlier query.
		if (TextUtils.isEmpty(this.frame.getQuery())) {
			this.frame.suggestionsAdapter.setSuggestions(null,
					SuggestionsAdapter.SuggestionType.NORMAL, this.frame.getQuery());
		} else if (this.frame.suggestionManager != null) {
			List suggestionList = this.frame.suggestionManager.getSuggestions();

			this.frame.suggestionsAdapter.setSuggestions(suggestionList,
					SuggestionsAdapter.SuggestionType.NORMAL,
					this.frame.getQuery());
			// The ready state is updated only on this path, after the adapter has received
			// non-empty-query results.
			this.frame.updateSearchReadyState();
		}
	}
}
