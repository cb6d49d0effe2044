/*
 * Background worker that reads stored history for one query and source, turns it into list items
 * and marks web items. It posts the items to the UI thread through HistoryUpdateRunnable, but only
 * if the user has not typed something else in the meantime.
 */
package com.baidu.searchsdk.search.frame;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchsdk.search.SearchManager;
import com.baidu.searchsdk.search.database.SearchDataPrefetcher;

import java.util.List;

class HistoryUpdateThread extends Thread {
	final BaseSearchFragment frame;
	private String source = null;
	private final String query;

	public HistoryUpdateThread(BaseSearchFragment frame1, String query1,
			String source1) {
		frame = frame1;
		source = source1;
		query = query1;
		setName("UpdateHistoryWorker");
	}

	@Override
	public void run() {
		// Background priority keeps the history read from competing with UI work.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		if (frame.historyControl == null) {
			if (BaseSearchFragment.debugEnabled) {
				Log.e("SearchActivity",
						"History control is not correctly initialized!");
			}

			return;
		}

		List searchItems = SearchDataPrefetcher.loadHistory(
				this.frame.historyControl.queryHistory(query, source),
				this.frame.getContext());
		this.frame.markWebItemSelected(searchItems);
		this.frame.suggestionThread = null;
		String currentQuery = this.frame.getQuery();

		// Stale results are dropped. For example, a worker started for "ab" posts nothing if the
		// current query is already "abc". The URL cache is refreshed either way.
		if ((TextUtils.equals(query, currentQuery)) && (this.frame.uiHandler != null)) {
			this.frame.uiHandler.post(new HistoryUpdateRunnable(this, searchItems));
		}

		SearchManager.refreshUrlCache(this.frame.getApplication());
	}
}
