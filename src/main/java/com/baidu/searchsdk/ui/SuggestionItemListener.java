/*
 * Callbacks for a suggestion being clicked or having its action triggered.
 */
package com.baidu.searchsdk.ui;

import com.baidu.searchsdk.search.database.Suggestion;

public interface SuggestionItemListener {
    void onItemAction(Suggestion suggestion);

    void onItemClick(Suggestion suggestion);
}
