/*
 * WebView with JavaScript and DOM storage enabled, typed setters for the browser's own clients,
 * and a back key that steps back through history before falling through.
 */
package com.baidu.searchsdk.browser.lightbrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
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

	/** 返回键：有上一页时后退一页 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without history the key goes to the default WebView handling, and that result decides
		// whether MainActivity passes the key on to the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
