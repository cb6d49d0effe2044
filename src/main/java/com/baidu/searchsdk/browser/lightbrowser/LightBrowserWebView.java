package com.baidu.searchsdk.browser.lightbrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class LightBrowserWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public LightBrowserWebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
	}

	public void setBrowserWebViewClient(LightBrowserWebViewClient client) {
		setWebViewClient(client);
	}

	public void setBrowserWebChromeClient(LightBrowserWebChromeClient client) {
		setWebChromeClient(client);
	}
}
