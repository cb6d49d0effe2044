/*
 * Completes the given task handle whenever a received broadcast carries a positive points extra; a
 * missing extra reads as 0 and is ignored.
 */
package com.lf.controler.tools.user.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广告墙积分变更：积分有变说明广告任务已完成
 */
final class WPPointReceiver extends BroadcastReceiver {

	private final TaskHandle handle;

	WPPointReceiver(TaskHandle handle) {
		this.handle = handle;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("points", 0) > 0) {
			handle.complete();
		}
	}
}
