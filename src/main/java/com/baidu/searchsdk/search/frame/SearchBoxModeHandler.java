/*
 * Dispatches search box events for the activity-hosted frame by mode. Go and visit hide the
 * keyboard, post a runnable to run after 100 ms and set pendingSearch, after which isPending makes
 * every later event a no-op. Cancel starts MainActivity and then finishes the frame. Every handled
 * mode saves the current query to the adapter.
 */
package com.baidu.searchsdk.search.frame;

import android.content.Intent;
import android.util.Log;

import com.baidu.searchsdk.MainActivity;
import com.baidu.searchsdk.ui.SearchRequest;
import com.baidu.searchsdk.ui.SearchRequestCallback;
import com.baidu.searchsdk.utility.Utility;

class SearchBoxModeHandler implements SearchRequestCallback {
	final SearchActivityFrame frame;

	SearchBoxModeHandler(SearchActivityFrame frame1) {
		frame = frame1;
	}

	@Override
	public void onSubmit(SearchRequest event) {
		// Once a delayed action is pending, further events are ignored, so a second tap before the
		// 100 ms runnable fires cannot queue another launch.
		if ((event != null) && (!this.frame.isPending())) {
			if (SearchActivityFrame.debugEnabled) {
				Log.d("SearchFrameForSearchActivity", "searchbox mode: "
						+ event.mode + ", query: " + event.text);
			}
			switch (event.mode) {
			case SEARCH_CANCEL:
				Utility.hideSoftInput(this.frame.getContext(),
						this.frame.searchInput);
				Intent intent = new Intent(this.frame.getContext(),
						MainActivity.class);
				this.frame.activity.startActivity(intent);
				this.frame.suggestionsAdapter.saveQuery(this.frame.query);
				this.frame.onSearchUpdated();
				if (this.frame.activity != null) {
				}
				break;
			case SEARCH_GO:
				// SearchActivityFrame.scheduleDelayedUpdate returns true, so the delayed else
				// branch is the one taken for this frame.
				if (!this.frame.scheduleDelayedUpdate()) {
					this.frame.submitQuery(event);
				} else {
					Utility.hideSoftInput(this.frame.getContext(),
							this.frame.searchInput);
					this.frame.uiHandler.postDelayed(
							new SearchModeRunnable(this, event), 100L);

					this.frame.pendingSearch = true;
				}
				this.frame.suggestionsAdapter.saveQuery(this.frame.query);

				break;
			case SEARCH_VISIT:
				if (!this.frame.scheduleDelayedUpdate()) {
					this.frame.openSearchResult(event);
				} else {
					Utility.hideSoftInput(this.frame.getContext(),
							this.frame.searchInput);
					this.frame.uiHandler.postDelayed(
							new VisitModeRunnable(this, event), 100L);

					this.frame.pendingSearch = true;
				}
				this.frame.suggestionsAdapter.saveQuery(this.frame.query);

				break;
			// As the last case, this needs no break; any mode not listed falls out of the switch
			// with no effect.
			case ABOUT_SETTINGS:
				this.frame.onAboutSettings(event);
				this.frame.suggestionsAdapter.saveQuery(this.frame.query);
				this.frame.onSearchUpdated();
			}
		}
	}
}
