/*
 * Stand-in for the ad-wall SDK's DAWrapper (com.fentalix.da.wrapper, an ad service not served by any registry).
 * There is no ad wall here: init answers at once and queryPoints has no ad server to ask, so it never reports
 * points by itself. Only a test's own call to reportPoints sends the point_change broadcast the app listens for.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.content.Intent;

public class DAWrapper {

	private static DAWrapper instance;

	public static synchronized DAWrapper getInstance(Context context) {
		if (instance == null) {
			instance = new DAWrapper();
		}
		return instance;
	}

	public void init(Context context, AdInitCallback callback) {
		callback.onAdInitOver("ok");
	}

	public void queryPoints(Context context) {
	}

	/** 广告墙积分有变（只由测试调用） */
	public void reportPoints(Context context, int points) {
		context.sendBroadcast(new Intent("com.fentalix.da.wrapper.point_change").putExtra("points", points));
	}
}
