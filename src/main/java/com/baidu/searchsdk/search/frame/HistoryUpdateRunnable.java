/*
 * Applies history results from HistoryUpdateThread on the UI thread, first making sure the frame's
 * history load has run once.
 */
package com.baidu.searchsdk.search.frame;

import com.baidu.searchsdk.ui.SuggestionsAdapter;

import java.util.List;

class HistoryUpdateRunnable implements Runnable {
	final HistoryUpdateThread owner;
	final List items;

	HistoryUpdateRunnable(HistoryUpdateThread thread, List items1) {
		owner = thread;
		items = items1;
	}

	@Override
	public void run() {
		if (!owner.frame.historyChecked) {
			owner.frame.ensureHistoryLoaded();
			owner.frame.historyChecked = true;
		}

		if (owner.frame.suggestionsAdapter != null) {
			owner.frame.suggestionsAdapter
					.setSuggestions(this.items, SuggestionsAdapter.SuggestionType.HISTORY,
							owner.frame.getQuery());

			// searchReady is only raised here, never lowered: a null or empty list leaves it
			// false, and once it is true this check skips the update.
			if (!owner.frame.searchReady) {
				owner.frame.searchReady = ((this.items != null) && (this.items
						.size() > 0));
			}
		}
	}
}
