/*
 * Fronts a single WebSuggestionProvider: the listener is shared with it, queries reach it only
 * while suggestions are enabled, and its results are handed out as a copy. startRequest resends
 * the provider's last stored query through the same enabled check.
 */
package com.baidu.searchsdk.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SuggestionManager extends SearchControllerBase {
    BaseSuggestionProvider suggestionProvider = null;
    private boolean suggestionsEnabled = true;
    private boolean active = true;

    public SuggestionManager(Context context) {
        super(context);
        suggestionProvider = new WebSuggestionProvider(context);
    }

    @Override
    public void setListener(SearchListener listener) {
        super.setListener(listener);
        suggestionProvider.setListener(listener);
    }
    /**
     * Forwards the query to the provider while suggestions are enabled.
     */
    @Override
    public void setQuery(String query) {
        if (suggestionsEnabled) {
            suggestionProvider.setQuery(query);
        }
    }

    /**
     * Requests the suggestions of the current query again.
     */
    public void startRequest() {
        setQuery(suggestionProvider.query);
    }

    /**
     * Resets the provider after a request was cancelled.
     */
    public void resetRequest() {
        suggestionProvider.onReset();
    }

    public void cancelRequest(){
        suggestionProvider.cancelRequest();
    }

    public List getSuggestions() {
        // A fresh list is returned, so callers cannot change the provider's list, and a later
        // clear does not empty a list already handed out.
        List result = new ArrayList();
        List s = suggestionProvider.getSuggestions();
        if (s != null) {
            result.addAll(s);
        }
        return result;
    }

    public void clearSuggestions() {
        suggestionProvider.clearSuggestions();
    }

    public void disableSuggestions() {
        // While suggestions are disabled, setQuery calls are dropped and the provider keeps its
        // previous query.
        suggestionsEnabled = false;
    }

    public void enableSuggestions() {
        suggestionsEnabled = true;
    }

    /**
     * Mark this SuggestionManager as active status.
     */
    public void markActive() {
        this.active = true;
    }
}
