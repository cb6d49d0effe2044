/*
 * Callback the browser frame uses to tell its host that there is no page left to go back to.
 */
package com.baidu.searchsdk.browser.lightbrowser;

public interface BrowserCallback {

	/** 没有可后退的页面时按了返回或关闭 */
	void onBack();
}
