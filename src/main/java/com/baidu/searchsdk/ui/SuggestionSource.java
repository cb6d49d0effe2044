/*
 * Turns normal and history suggestion results into the caller's display list, given the current
 * query through setQuery.
 */
package com.baidu.searchsdk.ui;

import android.content.Context;

import com.baidu.searchsdk.search.database.Suggestion;

import java.util.List;

public interface SuggestionSource {
    void load(Context context, List list, List<Suggestion> normalResults, List<Suggestion> historyResults);

    void setQuery(String query);
}
