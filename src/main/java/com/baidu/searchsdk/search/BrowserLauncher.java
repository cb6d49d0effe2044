/*
 * Opens search results either through Browser.handleUrl or through an intent that carries the
 * bundle as extras and is restricted to the configured target package. Inside MainActivity the
 * intent is passed to the fragment tagged Main instead of startActivity.
 */
package com.baidu.searchsdk.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchsdk.MainActivity;
import com.baidu.searchsdk.MainFragment;
import com.baidu.searchsdk.SearchConfig;
import com.baidu.searchsdk.browser.Browser;

public final class BrowserLauncher {
    private static final boolean DEBUG = SearchConfig.DEBUG;

    private BrowserLauncher() {
        super();
    }

    public static Intent createBrowserIntent(Bundle bundle) {
        Intent result = new Intent("com.baidu.searchbox.action.BROWSER");
        if (bundle != null) {
            result.putExtras(bundle);
        }
        result.setPackage(SearchConfig.getTargetPackage());
        return result;
    }

    /**
     * Appends the part after the last slash to searchUrlTemplate. With no slash, lastIndexOf gives
     * -1, so the whole url is appended; for example page.html is appended as it is.
     */
    public static String getCachedUrl(String url) {
            String filename = url.substring(url.lastIndexOf("/") + 1);
            return SearchManager.searchUrlTemplate + filename;
    }

    /**
     * Launch a browser with the given bundle, unless the url is handled directly.
     */
    public static void launchBrowser(Context context, Bundle bundle) {
        // The bundle must not be null. An empty url skips handleUrl and always goes on to the
        // intent.
        String url = bundle.getString("key_url");
        if (TextUtils.isEmpty(url) || !Browser.handleUrl(context, url)) {
                Intent intent = createBrowserIntent(bundle);
                if (context instanceof MainActivity) {
                    MainFragment fragment = (MainFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentByTag("Main");
                    // When no fragment is found under that tag, nothing is launched.
                    if (fragment != null) {
                        fragment.startBrowser(intent);
                    }
                } else {
                    context.startActivity(intent);
                }
        }
    }

    /**
     * Wraps the url and the user input in a bundle that keeps the current window.
     */
    public static void launchSearch(Context context, String url, String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key_url", url);
        bundle.putString("key_user_input", key);
        bundle.putBoolean("EXTRA_URL_NEW_WINDOW", false);
        launchBrowser(context,bundle);
    }
}
