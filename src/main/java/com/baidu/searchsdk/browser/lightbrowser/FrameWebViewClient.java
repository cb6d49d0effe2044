/*
 * Outer web client for the browser frame. Navigation decisions go to Browser.handleUrl, and the
 * start and finish of each page refresh the toolbar.
 */
package com.baidu.searchsdk.browser.lightbrowser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.searchsdk.browser.Browser;

/**
 * 浏览框架的 client：特殊 url 交给 Browser，页面开始和结束时刷新工具栏
 */
class FrameWebViewClient extends WebViewClient {

	final LightBrowserFrameWorkView frame;

	FrameWebViewClient(LightBrowserFrameWorkView frame) {
		this.frame = frame;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the url itself, so a url that Browser
		// handles is not also opened in the page.
		return Browser.handleUrl(frame.getContext(), url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		frame.updateToolbarState();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Progress is forced to 100 on finish so the bar completes even if the last progress
		// report was lower.
		frame.setProgress(100);
		frame.updateToolbarState();
	}
}
