/*
 * Handles the ad wrapper finishing init for a "datask" task. It makes sure the handle has one
 * point-change receiver registered on the application context. It then runs init again with a
 * default callback and queries points, so a point change can reach WPPointReceiver.
 */
package com.lf.controler.tools.user.task;

import android.content.Context;
import android.content.IntentFilter;

/**
 * 广告初始化的监听
 */
final class AdInitListener implements com.fentalix.da.wrapper.AdInitCallback {

	private TaskHandle handle;

	private final Context context;

	AdInitListener(TaskHandle handle, Context context) {
		this.handle = handle;
		this.context = context;
	}

	@Override
	public final void onAdInitOver(String status) {
		System.out.println("start-->广告开关初始化");
		// The receiver field is shared with TaskHandle.registerPointReceiver, so whichever runs
		// first registers it and the other skips registration.
		if (handle.pointReceiver == null) {
			handle.pointReceiver = new WPPointReceiver(handle);
			
			IntentFilter packageFilter = new IntentFilter();
			packageFilter.addAction("com.fentalix.da.wrapper.point_change");
			context.getApplicationContext().registerReceiver(handle.pointReceiver, packageFilter);
		}

		//检查积分变更
		com.fentalix.da.wrapper.DefaultInitCallback listener=new com.fentalix.da.wrapper.DefaultInitCallback();
		com.fentalix.da.wrapper.DAWrapper.getInstance(context).init(context, listener);
		com.fentalix.da.wrapper.DAWrapper.getInstance(context).queryPoints(context);
	}

}
