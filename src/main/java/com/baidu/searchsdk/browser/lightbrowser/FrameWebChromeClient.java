/*
 * Mirrors page load progress onto the frame: each progress report sets the frame's progress and
 * refreshes its toolbar buttons.
 */
package com.baidu.searchsdk.browser.lightbrowser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FrameWebChromeClient extends WebChromeClient {

	final LightBrowserFrameWorkView frame;

	FrameWebChromeClient(LightBrowserFrameWorkView frame) {
		this.frame = frame;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		frame.setProgress(newProgress);
		frame.updateToolbarState();
	}
}
