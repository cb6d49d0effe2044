/*
 * Search frame embedded in a MainFragment. It launches searches and result URLs the same way the
 * activity frame does. It differs in three ways: it closes by asking the fragment to close its
 * search, it never reports history as showable, and getIntent returns the intent passed at
 * construction rather than one taken from an activity.
 */
package com.baidu.searchsdk.search.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchsdk.MainFragment;
import com.baidu.searchsdk.search.BrowserLauncher;
import com.baidu.searchsdk.ui.SearchRequest;
import com.baidu.searchsdk.ui.SearchRequestCallback;
import com.baidu.searchsdk.utility.Utility;

import java.util.HashMap;

public class SearchFragmentFrame extends BaseSearchFragment {
	private MainFragment fragment;
	/**
	 * Returned by getIntent; it is the intent given to the constructor, not necessarily the host
	 * activity's.
	 */
	private Intent intent;

	public SearchFragmentFrame(Activity activity, Bundle savedState,
			MainFragment fragment, Intent intent) {
		super(activity, savedState);
		this.fragment = fragment;
		this.intent = intent;
	}

	void submitQuery(SearchRequest event) {
		if (this.suggestionManager != null) {
			HashMap params = new HashMap();
			addExtraParams(params);
			launchSearch(getQuery(), params);
		}
	}

	void openSearchResult(SearchRequest event) {
		String url = Utility.fixUrlScheme(event.text);
		url = Utility.normalizeUrl(url.trim());
		BrowserLauncher.launchSearch(getContext(), url, event.text);
		onSearchUpdated();
	}

	@Override
	public void onSearchUpdated() {
		// Visit, cancel and settings events all close the search through this call.
		this.fragment.closeSearch();
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
	}

	@Override
	public boolean shouldShowHistory() {
		// Returning false means ShowKeyboardRunnable always goes on to request the soft keyboard
		// for this frame.
		return false;
	}

	@Override
	public SearchRequestCallback createFloatBoxListener() {
		return new SearchFragmentBoxHandler(this);
	}

	final void onAboutSettings(SearchRequest event) {
	}

	@Override
	protected Intent getIntent() {
		return this.intent;
	}
}
