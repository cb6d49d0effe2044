/*
 * Runnable that LocalBgCopyTask posts to the main looper, so the listener hears "change_success"
 * for the copied module type on the UI thread.
 */
package com.fentalix.screensaver.view.content.custom.local;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class ChangeSuccessNotifier implements Runnable {
	private final String type;
	private final ResultListener listener;

	ChangeSuccessNotifier( final LocalBgCopyTask enclosing,
						   final ResultListener activity, String index) {
		super();
		this.listener = activity;
		this.type = index;
	}

	public final void run() {
		listener.onResult(type, "change_success");
	}
}
