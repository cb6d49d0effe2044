/*
 * Builds search URLs from a cached template and opens them in a browser, optionally recording the
 * query in search history. The template is the current searchable type's search URL followed by a
 * keyword placeholder. fetchSearchUrl creates and caches it, refreshUrlCache drops it at most
 * every five minutes and refetches it in the background, and buildSearchUrlWithParams fills in the
 * encoded query, fetching synchronously when the cache is empty. All state is static, so every
 * caller in the process shares one cache.
 */
package com.baidu.searchsdk.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchsdk.SearchConfig;
import com.baidu.searchsdk.search.database.HistoryControl;
import com.baidu.searchsdk.search.database.SearchCategoryControl;
import com.baidu.searchsdk.search.database.SearchHistorySettings;
import com.baidu.searchsdk.search.database.Suggestion;
import com.baidu.searchsdk.utility.AsyncTaskAssistant;
import com.baidu.searchsdk.utility.SearchUrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public final class SearchManager {
    private static final boolean DEBUG = SearchConfig.DEBUG;
    private SearchManager() {
    }

    /**
     * Used by BrowserLauncher.getCachedUrl as the prefix for a file name.
     */
    public static String searchUrlTemplate = "http://m.baidu.com/s?from=%s&tn=hwsdk&word=";
    public static int searchCount = 0;
    public static String currentQuery = "";
    public static long lastSearchTime = 0;
    private static String cachedSearchUrl = null;
    /**
     * Fixed once when the class loads, so every template built in this process carries the same
     * token for buildSearchUrlWithParams to replace.
     */
    private static final String keywordPlaceholder = "KWD" + System.currentTimeMillis();
    /**
     * Time, in milliseconds, at which refreshUrlCache last dropped the cache.
     */
    private static long lastUrlFetchTime = 0;

    /**
     * Same as buildSearchUrlWithParams with no extra parameters; returns null when no search URL
     * is configured.
     */
    public static String buildSearchUrl(Context context, String query, String refer)
            throws UnsupportedEncodingException {
        return buildSearchUrlWithParams(context, query, refer, null);
    }


    /**
     * Encodes the query, takes the cached template or fetches one, and substitutes the query for
     * the placeholder. For a template ending in the placeholder and the query a b, the result ends
     * in a+b. An empty template yields null, which callers treat as nothing to launch.
     */
    private static String buildSearchUrlWithParams(Context context, String query, String refer, HashMap map)
        throws UnsupportedEncodingException {
        String encodedQuery = URLEncoder.encode(query, "UTF-8");
        String url = cachedSearchUrl;
        if (url == null || url.length() == 0) {
            url = fetchSearchUrl(context);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            url = url.replace(keywordPlaceholder, encodedQuery);
            if (map != null && !TextUtils.isEmpty((String) map.get("csrc"))) {
                // csrc is not applied to the url
            }
        }

        if (DEBUG) {
            Log.d("SearchManager", "url: " + url);
        }
        return url;
    }

    /**
     * Returns all for every type.
     */
    public static String getCategoryName(SearchCategoryControl.SearchableType type) {
        return "all";
    }


    /**
     * Joins source, intent data, action and query with # separators, writing nothing for the parts
     * that are null; for source web, no data or action, and query cats, the key is web###cats. The
     * source must be non-null because the builder is seeded with it.
     */
    public static String buildHistoryKey(Suggestion sg) {
        if (sg == null) {
            return null;
        }

        String source = sg.getSourceName();
        String action = sg.getIntentAction();
        String data = sg.getIntentDataString();
        String query = sg.getIntentQuery();

        StringBuilder b = new StringBuilder(source);
        b.append("#");

        if (data != null) {
            b.append(data);
        }

        b.append("#");

        if (action != null) {
            b.append(action);
        }

        b.append("#");

        if (query != null) {
            b.append(query);
        }

        return b.toString();
    }

    public static void refreshUrlCache(Context context) {
        long currentTime = System.currentTimeMillis();
        // 5 * 60 * 1000 is 300000 ms, so the cache is dropped at most once every five minutes; the
        // first call, with lastUrlFetchTime at 0, always drops it.
        if ((currentTime - lastUrlFetchTime) > 5 * 60 * 1000) {
            cachedSearchUrl = null;
            lastUrlFetchTime = currentTime;
        }
        if (cachedSearchUrl == null) {
            // When the cache is empty, a background task refetches the template so later builds
            // can use the cache instead of fetching synchronously.
            AsyncTaskAssistant.execute(new PrefetchUrlRunnable(context));
        }
    }

    /**
     * Builds the URL and opens it, then posts a history save 100 ms later for a non-empty query. A
     * null URL or any exception while building stops before both the launch and the history save.
     */
    public static void startSearch(Context context, String query, String title,
                                   boolean openInNewWindow, ArrayList searchboxType, HashMap map) {
        String targetUrl;
        try {
            targetUrl = buildSearchUrlWithParams(context, query, title, map);
            if (targetUrl == null) {
                return;
            }
        } catch (Exception e) {
            Log.e("SearchManager", e);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("key_url", targetUrl);
        bundle.putString("key_value", query);
        bundle.putBoolean("is_default_search", true);
        bundle.putBoolean("EXTRA_URL_NEW_WINDOW", openInNewWindow);
        BrowserLauncher.launchBrowser(context, bundle);
        if (!TextUtils.isEmpty(query)) {
            AsyncTaskAssistant.postDelayed(new HistoryRunnable(query, context), 100L);
        }

        if (DEBUG && targetUrl != null) {
            Log.d("SearchManager", "search url: QALog-" + targetUrl);
        }
    }

    /**
     * Like startSearch, but saves history first and synchronously, so the query is recorded even
     * when building the URL then fails.
     */
    public static void searchAndSaveHistory(Context context, String query, String title,
                                            boolean openInNewWindow, HashMap map) {
        if (!TextUtils.isEmpty(query)) {
            saveSearchHistory(query, context);
        }
        String targetUrl;
        try {
            targetUrl = buildSearchUrlWithParams(context, query, title, map);
            if (targetUrl == null) {
                return;
            }
        } catch (Exception e) {
            Log.e("SearchManager", e);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("key_url", targetUrl);
        bundle.putString("key_value", query);
        bundle.putBoolean("is_default_search", true);
        bundle.putBoolean("EXTRA_URL_NEW_WINDOW", openInNewWindow);
        BrowserLauncher.launchBrowser(context, bundle);
        if (DEBUG && targetUrl != null) {
            Log.d("SearchManager", "search url: QALog-" + targetUrl);
        }
    }



    /**
     * Adds the query to history as a web suggestion unless it is blank or history is turned off.
     * The query must not be null, because trim is called on it directly.
     */
    public static void saveSearchHistory(String currQuery, Context context) {
        if (TextUtils.isEmpty(currQuery.trim()) || SearchHistorySettings.isNoHistory(context)) {
            return;
        }
        Suggestion sg = new Suggestion();
        sg.setText1(currQuery);
        sg.setUserQuery(currQuery);
        sg.setIntentQuery(currQuery);
        // tag resource as web search
        sg.setSourceName("web");
        sg.setVersionCode("1");

        if (DEBUG) {
            Log.d("SearchManager", "add web search history, query: " + currQuery);
        }

        HistoryControl.getInstance(context).addClick(sg);
    }

    /**
     * Builds the search url template, with a keyword placeholder, and caches it.
     */
    static String fetchSearchUrl(Context context) {
        SearchCategoryControl.SearchableType type = SearchCategoryControl.SearchableType.getCurrent(context);
        String url = type.getSearchUrl();
        String urlTemplate = null;
        if (!TextUtils.isEmpty(url)) {
            urlTemplate = url + keywordPlaceholder;
            // HTML-escaped ampersands in the configured URL are turned back into plain & before
            // caching.
            urlTemplate = urlTemplate.replace("&amp;", "&");
            SearchUrlConfig.getInstance(context);
            // Cache the search url.
            SearchManager.cachedSearchUrl = urlTemplate;
            urlTemplate = cachedSearchUrl;
        }
        // Returns null and leaves the cache as it was when the type has no search URL.
        return urlTemplate;
    }

}
