/*
 * Runnable that replaces the adapter's allItems contents with the given items, then notifies the
 * adapter so its views refresh.
 */
package com.baidu.searchsdk.ui;

import com.baidu.searchsdk.search.database.Suggestion;

import java.util.List;

class SuggestionsUpdateTask implements Runnable {
    final SuggestionsAdapter adapter;
    final List<?> items;

    SuggestionsUpdateTask(SuggestionsAdapter adapter, List<?> items) {
        this.adapter = adapter;
        this.items = items;
    }

    public void run() {
        this.adapter.allItems.clear();
        // Each element must be a Suggestion or a subclass, otherwise this loop throws
        // ClassCastException.
        for (Suggestion item : (List<Suggestion>) this.items) {
            this.adapter.allItems.add(item);
        }
        this.adapter.notifyDataSetChanged();
    }
}
