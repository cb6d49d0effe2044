/*
 * Search frame hosted directly by an activity. Submitting a query launches a search, and visiting
 * a result opens it and then finishes the activity with no transition animation. Its box callback
 * is SearchBoxModeHandler. Because scheduleDelayedUpdate returns true, that handler defers go and
 * visit actions by 100 ms and sets pendingSearch, which isPending exposes so that later box events
 * are ignored.
 */
package com.baidu.searchsdk.search.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchsdk.SearchConfig;
import com.baidu.searchsdk.search.BrowserLauncher;
import com.baidu.searchsdk.ui.SearchRequest;
import com.baidu.searchsdk.ui.SearchRequestCallback;
import com.baidu.searchsdk.utility.Utility;

import java.util.HashMap;

public class SearchActivityFrame extends BaseSearchFragment {
	static final boolean debugEnabled = SearchConfig.enabled & true;
	boolean pendingSearch = false;

	public SearchActivityFrame(Activity activity, Bundle savedState) {
		super(activity, savedState);
	}

	void submitQuery(SearchRequest event) {
		if (this.suggestionManager != null) {
			HashMap params = new HashMap();
			addExtraParams(params);
			// The event is not read; the search uses the frame's current query plus the extra
			// params added by the base class.
			launchSearch(getQuery(), params);
		}
	}

	void openSearchResult(SearchRequest event) {
		String url = Utility.fixUrlScheme(event.text);
		// fixUrlScheme sees the raw event text; trimming happens only after it, before
		// normalizeUrl.
		url = Utility.normalizeUrl(url.trim());
		BrowserLauncher.launchSearch(getContext(), url, event.text);
		onSearchUpdated();
	}

	final boolean scheduleDelayedUpdate() {
		return true;
	}

	@Override
	public void onSearchUpdated() {
		if (this.activity != null) {
			this.activity.finish();
			// Passing 0, 0 suppresses the exit animation when the activity closes.
			this.activity.overridePendingTransition(0, 0);
		}
	}

	public boolean isPending() {
		return this.pendingSearch;
	}

	@Override
	public boolean shouldShowHistory() {
		boolean show = false;
		if (this.activity != null) {
			show = this.activity.isFinishing();
		}
		return show;
	}

	@Override
	public SearchRequestCallback createFloatBoxListener() {
		return new SearchBoxModeHandler(this);
	}

	final void onAboutSettings(SearchRequest event) {
	}

	@Override
	protected Intent getIntent() {
		return this.activity.getIntent();
	}
}
