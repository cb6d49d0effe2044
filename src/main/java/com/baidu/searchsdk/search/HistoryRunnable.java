/*
 * Saves one query to search history when run, so the write can be posted later instead of running
 * in the caller.
 */
package com.baidu.searchsdk.search;

import android.content.Context;

final class HistoryRunnable implements Runnable {
    final String query;
    final Context context;

    HistoryRunnable(String query, Context context) {
        this.query = query;
        this.context = context;
    }

    @Override
    public void run() {
        SearchManager.saveSearchHistory(query, context);
    }
}
