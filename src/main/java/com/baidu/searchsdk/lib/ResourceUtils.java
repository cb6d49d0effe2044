/*
 * Looks up resource ids by type and name in the context's own package; the other getters repeat
 * the same lookup.
 */
package com.baidu.searchsdk.lib;

import android.content.Context;

/**
 * 按名字取资源（应用包内，getIdentifier）
 */
public final class ResourceUtils {

	private ResourceUtils() {
	}

	public static int getResourceId(Context context, String type, String name) {
		// getIdentifier yields 0 when no such resource exists, so a missing name never matches a
		// real view id.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getIdByName(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}

	public static int getResource(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}

	public static String getStringResource(Context context, String type, String name) {
		// A missing name gives id 0, and getString then throws Resources.NotFoundException.
		return context.getString(getResourceId(context, type, name));
	}
}
