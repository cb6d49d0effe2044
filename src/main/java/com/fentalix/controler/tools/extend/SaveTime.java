/*
 * Each getInstance call returns a new stateless object whose getTime reads the wall clock in
 * milliseconds.
 */
package com.fentalix.controler.tools.extend;

import android.content.Context;

/**
 * 记录用的当前时间（毫秒）
 */
public class SaveTime {

	private SaveTime() {
	}

	public static SaveTime getInstance(Context context) {
		return new SaveTime();
	}

	public long getTime() {
		return System.currentTimeMillis();
	}
}
