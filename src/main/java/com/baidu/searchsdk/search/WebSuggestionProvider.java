/*
 * Builds suggestion request URLs from the current searchable type's suggestion URL, falling back
 * to a built-in default endpoint when the type has none.
 */
package com.baidu.searchsdk.search;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchsdk.search.database.SearchCategoryControl;
import com.baidu.searchsdk.utility.SearchUrlConfig;

public class WebSuggestionProvider extends BaseSuggestionProvider {

    public WebSuggestionProvider(Context context) {
        super(context);
    }

    @Override
    protected String buildUrl(String keyword) {
        SearchCategoryControl.SearchableType type = SearchCategoryControl.SearchableType.getCurrent(context);
        String suggestionUrl = type.getSuggestionUrl();
        String u;
        if (!TextUtils.isEmpty(suggestionUrl)) {
            // The keyword arrives already URL-encoded from requestSuggestions and is appended
            // after the processed base; escaped ampersands are then turned back into &.
            u = SearchUrlConfig.getInstance(context).processSuggestionUrl(suggestionUrl) + keyword;
            u = u.replace("&amp;", "&");
        } else {

            u = "http" +
                    "://" +
                    "suggestion" +
                    "." +
                    "baidu" +
                    "." +
                    "com" +
                    "/su?p=3&ie=utf-8&wd=%@";
            // The default endpoint's wd=%@ placeholder is replaced by the encoded keyword.
            u = u.replace("wd=%@", "wd=" + keyword);
        }
        return u;
    }

    @Override
    protected void onReset() {
        super.onReset();
    }

    @Override
    protected void onQueryChanged(String query) {
        super.onQueryChanged(query);
    }
}
