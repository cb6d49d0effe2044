/*
 * Runs one suggestion request for a provider on its own thread: SearchUrlConfig processes the URL,
 * a GET fetches it, and on status 200 the body goes to the provider's parseSuggestions. The
 * provider's list is cleared once a response arrives, so non-200 replies and exceptions leave it
 * empty. Whatever the outcome, the listener gets onClear, but only the provider's current task
 * sends onFinish and onReset, so a thread already replaced by a newer one stays silent.
 */
package com.baidu.searchsdk.search;

import android.util.Log;

import com.baidu.searchsdk.lib.SafeHttpClient;
import com.baidu.searchsdk.utility.SearchUrlConfig;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

class QueryWorkerThread extends Thread {
    private CharSequence suggestionUrl;
    final BaseSuggestionProvider provider;

    public QueryWorkerThread(BaseSuggestionProvider provider, CharSequence suggestionUrl) {
        super();
        this.provider = provider;
        this.setName("WebSearchable-QueryWorker");
        this.suggestionUrl = suggestionUrl;
    }

    @Override
    public void run() {
        SafeHttpClient client = new SafeHttpClient(this.provider.context);

        try {

            String url = SearchUrlConfig.getInstance(provider.context).processUrl(this.suggestionUrl.toString());
            HttpGet get = new HttpGet(url);

            // allow circular redirects
            client.getParams().setParameter("http.protocol.allow-circular-redirects", true);

            HttpResponse response = client.executeSafely(get);
            provider.suggestions.clear();

            StatusLine status = response.getStatusLine();

            if (status.getStatusCode() == HttpStatus.SC_OK) {
                // A task that has been interrupted skips parsing.
                if (!isInterrupted()) {
                    InputStream stream = response.getEntity().getContent();
                    this.provider.parseSuggestions(stream);
                }
            } else {
                if (BaseSuggestionProvider.DEBUG) {
                    Log.d("SugSupportedSearchable", "request failed  "
                            + String.valueOf(status));
                }

            }
        } catch (Exception e) {
            provider.suggestions.clear();
            e.printStackTrace();
            Log.w("SugSupportedSearchable", e);
        } finally {
            // The finally block runs on success, on non-200 replies and on exceptions alike, and
            // the client is closed last.
            provider.clear();
            if (provider.isCurrentTask(this)) {
                provider.finish();
                provider.onReset();
            }
            client.close();
        }

    }

}
