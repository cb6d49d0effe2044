/*
 * Listener for browser updates and for the url of a page that has finished loading.
 */
package com.baidu.searchsdk.browser.lightbrowser;

public interface BrowserListener {

	void onUpdate();

	/** 页面加载完成，url 为加载的地址 */
	void onQuerySubmitted(String url);
}
