package com.baidu.searchsdk.search;

import android.content.Context;

/**
 * This class is used for prefetching search url.
 */
final class PrefetchUrlRunnable implements Runnable {

    final Context context;

    PrefetchUrlRunnable(Context context) {this.context = context;}

    @Override
    public void run() {
        // Rebuilds and caches the search url template.
        SearchManager.fetchSearchUrl(context);
    }
}
