/*
 * A Runnable that reports a finished background change, passing the given index as the tag and
 * "change_success" as the result, so the report can be posted to run later.
 */
package com.fentalix.screensaver.view.content.custom.local;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class ApplySuccessNotifier implements Runnable {
	private final String type;
	private final ResultListener listener;

	ApplySuccessNotifier(LocalBgApplyTask task, ResultListener listener, String index) {
		this.listener = listener;
		this.type = index;
	}

	public final void run() {
		listener.onResult(type, "change_success");
	}
}
