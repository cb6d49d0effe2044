/*
 * Checks the running API level so callers can use AsyncTask's thread-pool executor only where it
 * exists.
 */
package com.baidu.searchsdk.utility;

import android.os.Build;

final class CompatUtils {

	private CompatUtils() {
	}

	/** AsyncTask.THREAD_POOL_EXECUTOR 从 API 11 起才有 */
	static boolean hasThreadPoolExecutor() {
		return Build.VERSION.SDK_INT >= 11;
	}
}
