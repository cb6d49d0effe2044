/*
 * Callback that receives the SearchRequest built when a search is submitted.
 */
package com.baidu.searchsdk.ui;

public interface SearchRequestCallback {
    void onSubmit(SearchRequest searchRequest);
}
