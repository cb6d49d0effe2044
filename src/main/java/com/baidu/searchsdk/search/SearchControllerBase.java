/*
 * Holds the context, the optional listener and the last query for suggestion controllers; each
 * notification is skipped when no listener is set.
 */
package com.baidu.searchsdk.search;

import android.content.Context;

public abstract class SearchControllerBase {
    protected Context context;
    protected SearchListener listener;
    /**
     * Package-private so SuggestionManager can resend the provider's last query.
     */
    String query;

    public SearchControllerBase(Context context) {
        this.context = context;
    }

    public void clear() { if (listener != null) {listener.onClear();}}

    public void setQuery(String query) {
        this.query = query;
        if (listener != null) {listener.onQueryChanged();}
    }

    public void setListener(SearchListener listener) {this.listener = listener;}

    public void finish() { if (listener != null) {listener.onFinish();}}

}
