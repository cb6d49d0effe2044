/*
 * Wrapper whose run hands the wrapped task to AsyncTaskAssistant.execute instead of running it on
 * the Handler's thread.
 */
package com.baidu.searchsdk.utility;

final class PostDelayedRunnable implements Runnable {
	final Runnable runnable;

	PostDelayedRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		AsyncTaskAssistant.execute(runnable);
	}
}
