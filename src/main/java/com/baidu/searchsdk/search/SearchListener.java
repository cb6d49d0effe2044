package com.baidu.searchsdk.search;

/**
 * Receives events from a {@link SearchControllerBase}.
 *
 */
public interface SearchListener {
    /**
     * Called when the query changes.
     */
    void onQueryChanged();

    /**
     * Called when the controller is cleared.
     */
    void onClear();

    /**
     * Called when a query has finished.
     */
    void onFinish();
}
