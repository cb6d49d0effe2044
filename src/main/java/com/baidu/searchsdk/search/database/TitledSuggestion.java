/*
 * The display title falls back to fallbackTitle when title is null or empty, and both start as
 * empty strings.
 */
package com.baidu.searchsdk.search.database;

import android.text.TextUtils;

public class TitledSuggestion extends Suggestion {
	
	private String title = "";
	private String fallbackTitle = "";

    public String getDisplayTitle() {
        return !TextUtils.isEmpty(title) ? title : fallbackTitle;
    }
	
}
