/*
 * Reacts to every edit of the search input. It cancels and resets any suggestion request, then
 * records the new query. An empty query clears the suggestions and hides the clear button; other
 * text shows the clear button and resets the pending update.
 */
package com.baidu.searchsdk.search.frame;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.searchsdk.search.SearchManager;
import com.baidu.searchsdk.ui.SuggestionsAdapter;

class SearchTextWatcher implements TextWatcher {
	final BaseSearchFragment frame;

	SearchTextWatcher(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void afterTextChanged(Editable s) {
		this.frame.suggestionManager.cancelRequest();
		this.frame.suggestionManager.resetRequest();
		String newQuery = s.toString();
		// Both fields are checked before setQuery below replaces the query, so the timestamp test
		// uses the state from before this edit.
		if (((this.frame.previousQuery == null) || (this.frame.previousQuery
				.length() == 0))
				&& (this.frame.query != null)
				&& (this.frame.query.length() > 0)) {
			SearchManager.lastSearchTime = System.currentTimeMillis();
		}

		this.frame.setQuery(newQuery);

		this.frame.floatSearchBox.updateActionButton();

		if (TextUtils.isEmpty(newQuery)) {
			this.frame.suggestionManager.clearSuggestions();

			this.frame.floatSearchBox.hideClearButton();
			this.frame.suggestionsAdapter.setSuggestions(null,
					SuggestionsAdapter.SuggestionType.NORMAL,
					this.frame.getQuery());

			// Until the frame is initialized, an empty edit only clears the list and no load
			// starts.
			if (this.frame.initialized)
				this.frame.startSuggestionLoad(newQuery,
						SearchManager.getCategoryName(this.frame.searchableType));
		} else {
			this.frame.floatSearchBox.showClearButton();

			if (this.frame.initialized)
				this.frame.resetPendingUpdate();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
