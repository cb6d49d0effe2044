/*
 * Builds the displayed suggestion list in place from normal and history results. load stores the
 * context, clears the caller's list and picks a mode from the query given through setQuery. With
 * no query it shows up to ten deduplicated history entries, each relabelled as a web suggestion.
 * With a query it orders the normal results as an optional leading action item, then local
 * (non-web) items, then web items, with SeparatorItem objects between non-empty groups.
 */
package com.baidu.searchsdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchsdk.search.database.ActionSearchItem;
import com.baidu.searchsdk.search.database.SeparatorItem;
import com.baidu.searchsdk.search.database.Suggestion;

import java.util.ArrayList;
import java.util.List;

public class DefaultSuggestionSource implements SuggestionSource {
    private Context context = null;
    private String query;

    @Override
    public void setQuery(String value) {
        this.query = value;
    }

    // Adds at most 10 distinct suggestions, converting non-web ones to web suggestions.
    private void addWebSuggestions(List list, List<Suggestion> historyResults) {
        list.clear();
        if (historyResults != null) {
            // Only items actually added count down, so skipped duplicates do not use up the limit
            // of ten.
            int count = 10;
            for (Suggestion suggestion : historyResults) {
                if (!suggestion.getSourceName().equals("web")) {
                    // This changes the caller's Suggestion objects themselves, setting the user
                    // query to the item's own text.
                    suggestion.setSourceName("web");
                    suggestion.setUserQuery(suggestion.getText1());
                }
                if (!containsSuggestion(list, suggestion)) {
                    list.add(suggestion);
                    count--;
                    if (count <= 0) {
                        break;
                    }
                }
            }
        }
    }

    private void buildSuggestions(List<?> list, List<Suggestion> normalResults, List<Suggestion> historyResults) {
        // TextUtils.isEmpty treats null and "" alike, so a query that was never set also takes the
        // history path.
        if (TextUtils.isEmpty(this.query)) {
            addWebSuggestions(list, historyResults);
        } else {
            buildMixedSuggestions(list, normalResults, historyResults);
        }
    }

    private boolean containsSuggestion(List<?> list, Suggestion suggestion) {
        boolean rval = false;
        String name = suggestion.getText1();
        int type = suggestion.getWebSuggestionType();
        for (Object item : list) {
            Suggestion sug = (Suggestion) item;
            // A match needs the same web suggestion type and text1 equal ignoring case; for
            // example "Foo" of type 1 duplicates "foo" of type 1 but not "foo" of type 2.
            if (sug.getText1() != null && sug.getWebSuggestionType() == type && sug.getText1().equalsIgnoreCase(name)) {
                rval = true;
                break;
            }
        }
        return rval;
    }

    // Orders a leading action item first, then non-web items, then web items, with separators between groups.
    private void buildMixedSuggestions(List list, List<Suggestion> normalResults, List<Suggestion> historyResults) {
        List<Suggestion> webResolveResults = new ArrayList();
        List<Suggestion> localSuggResults = new ArrayList();
        // normalResults must not be null here, unlike historyResults, which the history path
        // checks.
        for (Suggestion suggestion : normalResults) {
            if (!suggestion.getSourceName().equals("web")) {
                localSuggResults.add(suggestion);
            } else {
                webResolveResults.add(suggestion);
            }
        }
        // Only the first web result is checked; for example [action, webX, localY] becomes action,
        // separator, localY, separator, webX.
        if (webResolveResults.size() > 0 && (webResolveResults.get(0) instanceof ActionSearchItem)) {
            list.add(webResolveResults.get(0));
            webResolveResults.remove(0);
            if (localSuggResults.size() > 0 || webResolveResults.size() > 0) {
                list.add(new SeparatorItem());
            }
        }
        for (Suggestion localItem : localSuggResults) {
            list.add(localItem);
        }
        if (localSuggResults.size() > 0 && webResolveResults.size() > 0) {
            list.add(new SeparatorItem());
        }
        for (Suggestion webItem : webResolveResults) {
            list.add(webItem);
        }
    }

    @Override
    public void load(Context context, List list, List<Suggestion> normalResults, List<Suggestion> historyResults) {
        this.context = context;
        list.clear();
        buildSuggestions(list, normalResults, historyResults);
    }
}
