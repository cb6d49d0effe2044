/*
 * Message handler for the inner browser view. A what of 1 hides the loading and error views; any
 * other value calls updateEmptyView with View.GONE.
 */
package com.baidu.searchsdk.browser.lightbrowser;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 1：加载完成，收起加载中和出错的界面；其他：出错，显示出错（可重新加载）的界面
 */
class LightBrowserHandler extends Handler {

	final LightBrowserView view;

	LightBrowserHandler(LightBrowserView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			view.hideLoadingView();
			view.hideEmptyView();
		} else {
			view.updateEmptyView(View.GONE);
		}
	}
}
