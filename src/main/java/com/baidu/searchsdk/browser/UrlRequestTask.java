/*
 * Sends a single HTTP GET to a URL on whatever thread runs it; openBdsUrl starts one on its own
 * thread. Only the status code is read, and it is logged only when debugging is on. Failures are
 * swallowed, and the client is closed in finally on every path.
 */
package com.baidu.searchsdk.browser;

import android.content.Context;
import android.util.Log;

import com.baidu.searchsdk.lib.SafeHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

final class UrlRequestTask implements Runnable{
	final Context context;
	final String url;

	UrlRequestTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void run() {
		final SafeHttpClient httpClient = new SafeHttpClient(context);
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse response = httpClient.executeSafely(get);
			// The response body is never read; the status code is taken purely for the debug log.
			int returnCode = response.getStatusLine().getStatusCode();

			if(Browser.debugEnabled){
				Log.i("Browser", "returnCode: " + returnCode);
			}
		} catch (Exception e) {
			if(Browser.debugEnabled){
				e.printStackTrace();
			}
		}finally{
			try {
				// Closing sits inside its own try, so a failure while closing cannot replace or
				// hide the outcome of the request.
				httpClient.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
