package com.baidu.searchsdk.browser.lightbrowser;

import android.view.View;

import com.baidu.searchsdk.lib.ResourceUtils;

/**
 * 工具栏：后退、前进、回到第一页、刷新、停止、关闭
 */
class ToolbarClickListener implements View.OnClickListener {

	final LightBrowserFrameWorkView frame;

	ToolbarClickListener(LightBrowserFrameWorkView frame) {
		this.frame = frame;
	}

	/**
	 * Compares against a resource id looked up by name on each click, so the ids need not be known
	 * when the code is built.
	 */
	private boolean is(View v, String name) {
		return v.getId() == ResourceUtils.getResourceId(frame.context, "id", name);
	}

	@Override
	public void onClick(View v) {
		LightBrowserView browser = frame.browserView;
		if (is(v, "browser_back")) {
			browser.goBackIfPossible();
		} else if (is(v, "browser_forward")) {
			browser.goForward();
		} else if (is(v, "browser_home")) {
			LightBrowserWebView webView = browser.getWebView();
			// Moving by minus the current index lands on history entry 0; for example, at index 3
			// this calls goBackOrForward(-3).
			webView.goBackOrForward(-webView.copyBackForwardList().getCurrentIndex());
		} else if (is(v, "browser_refresh")) {
			browser.reload();
		} else if (is(v, "browser_cancel")) {
			browser.stopLoading();
			frame.setProgress(100);
		} else if (is(v, "browser_close")) {
			// Returns early and skips the toolbar refresh, because closing hands control to the
			// host.
			frame.notifyBack();
			return;
		}
		// Every other button, and any view that matches no name, ends with a toolbar refresh.
		frame.updateToolbarState();
	}
}
