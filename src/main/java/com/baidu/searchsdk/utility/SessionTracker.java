/*
 * Singleton that keeps the application context; start writes the current time in milliseconds
 * under session_start in the private "settings" preferences.
 */
package com.baidu.searchsdk.utility;

import android.content.Context;

/**
 * 使用统计：只在本地记下会话开始的时间（统计服务的替身）
 */
public final class SessionTracker {

	private static SessionTracker instance;

	private final Context context;

	private SessionTracker(Context context) {
		this.context = context;
	}

	public static synchronized SessionTracker getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's, so an activity passed here
			// is not held by the static instance.
			instance = new SessionTracker(context.getApplicationContext());
		}
		return instance;
	}

	public void start() {
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putLong("session_start", System.currentTimeMillis()).commit();
	}
}
