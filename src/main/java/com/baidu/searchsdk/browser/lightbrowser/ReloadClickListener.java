/*
 * Click handler for the retry action: reloads the page and shows the loading view again.
 */
package com.baidu.searchsdk.browser.lightbrowser;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final LightBrowserView view;

	ReloadClickListener(LightBrowserView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.reload();
		view.showLoadingView();
	}
}
