/*
 * Holds static SDK switches, the package name returned by getTargetPackage, and the application
 * context that MainActivity.onCreate stores.
 */
package com.baidu.searchsdk;

import android.content.Context;

/**
 * 搜索SDK的编译期开关，以及应用上下文
 */
public final class SearchConfig {

	public static final boolean DEBUG = false;
	public static boolean enabled = false;
	public static boolean debugMode = false;
	public static boolean debugEnabled = false;
	public static boolean logEnabled = false;

	/** 接收 com.baidu.searchbox.action.BROWSER 的包：本应用 */
	private static final String TARGET_PACKAGE = "com.fentalix.screensaver";

	/**
	 * Package-private, so only classes in this package, such as MainActivity, can assign it.
	 */
	static Context appContext;

	private SearchConfig() {
	}

	public static String getTargetPackage() {
		return TARGET_PACKAGE;
	}

	/** 宿主 MainActivity 创建后才有值，可能为 null */
	public static Context getAppContext() {
		return appContext;
	}
}
