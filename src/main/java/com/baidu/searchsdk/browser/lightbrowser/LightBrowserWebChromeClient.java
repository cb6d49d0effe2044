/*
 * Chrome client installed directly on the web view. It forwards progress to the outer client held
 * in webChromeClient and drops it when none is set.
 */
package com.baidu.searchsdk.browser.lightbrowser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LightBrowserWebChromeClient extends WebChromeClient {

	final LightBrowserView view;

	LightBrowserWebChromeClient(LightBrowserView view) {
		this.view = view;
	}

	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
		// The field is read on each call, so an outer client set after installation still receives
		// progress.
		if (view.webChromeClient != null) {
			view.webChromeClient.onProgressChanged(webView, newProgress);
		}
	}
}
