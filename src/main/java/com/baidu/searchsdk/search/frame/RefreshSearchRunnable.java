/*
 * When posted to a handler, it re-runs the frame's view initialization on that handler's thread.
 */
package com.baidu.searchsdk.search.frame;

class RefreshSearchRunnable implements Runnable {
	final BaseSearchFragment frame;

	RefreshSearchRunnable(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void run() {
		this.frame.initializeViews();
	}
}
