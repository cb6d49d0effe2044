/*
 * Forwards a click on a suggestion row to the adapter's itemListener, using the Suggestion stored
 * as the view's plain tag.
 */
package com.baidu.searchsdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchsdk.search.SearchManager;
import com.baidu.searchsdk.search.database.Suggestion;

class SuggestionClickListener implements View.OnClickListener {
    final SuggestionsAdapter adapter;

    SuggestionClickListener(SuggestionsAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        String s = (String) v.getTag(822214672);
        // A row with no string under the numeric tag key always passes; a row tagged with a string
        // differing from SearchManager.currentQuery is ignored.
        if (TextUtils.isEmpty(s) || s.equals(SearchManager.currentQuery)) {
            Suggestion item = (Suggestion) v.getTag();
            if (item != null) {
                if (this.adapter.itemListener != null) {
                    this.adapter.itemListener.onItemClick(item);
                }
            }
        }
    }
}
