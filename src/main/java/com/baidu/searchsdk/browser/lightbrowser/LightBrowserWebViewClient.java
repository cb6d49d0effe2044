/*
 * Inner client that first updates the view's own loading and error screens and then forwards each
 * callback to the outer client in view.webViewClient, if one is set.
 */
package com.baidu.searchsdk.browser.lightbrowser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 装在 WebView 上的 client：管理加载中/出错界面，再转给外层设置的 client
 */
class LightBrowserWebViewClient extends WebViewClient {

	final LightBrowserView view;

	LightBrowserWebViewClient(LightBrowserView view) {
		this.view = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// With no outer client this returns false, so the WebView loads every url itself.
		return view.webViewClient != null && view.webViewClient.shouldOverrideUrlLoading(webView, url);
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		// The loading view is shown before forwarding, so it is already up when the outer client
		// runs.
		view.showLoadingView();
		if (view.webViewClient != null) {
			view.webViewClient.onPageStarted(webView, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		// The view handles completion itself before the outer client hears about the page.
		view.onLoadFinished(url);
		if (view.webViewClient != null) {
			view.webViewClient.onPageFinished(webView, url);
		}
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		// The error screen is shown whether or not an outer client is set; forwarding cannot
		// prevent it.
		view.showLoadError();
		if (view.webViewClient != null) {
			view.webViewClient.onReceivedError(webView, errorCode, description, failingUrl);
		}
	}
}
