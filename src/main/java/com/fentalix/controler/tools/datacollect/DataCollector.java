/*
 * Counts events in one local preferences file; getInstance builds a new object on each call, all
 * backed by that same file.
 */
package com.fentalix.controler.tools.datacollect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计事件收集：只把收到的事件计数保存在本机
 * （SharedPreferences "data_collect"，键为 "模块|类别|动作"），不发往任何服务器。
 * sendEvent 记类别为空的事件。
 */
public class DataCollector {

	private final SharedPreferences store;

	private DataCollector(Context context) {
		store = context.getApplicationContext().getSharedPreferences("data_collect", Context.MODE_PRIVATE);
	}

	public static DataCollector getInstance(Context context) {
		return new DataCollector(context);
	}

	/** 记一次事件（计数加一） */
	public synchronized void recordEvent(String module, String category, String action) {
		String key = module + "|" + category + "|" + action;
		// Read, add one, commit synchronously: recordEvent("home","tap","open") moves
		// "home|tap|open" from 0 to 1; sendEvent("home","open") writes "home||open".
		store.edit().putInt(key, store.getInt(key, 0) + 1).commit();
	}

	/** 只记一次的事件：已记过则不再计数 */
	public synchronized void recordOnce(String module, String category, String action) {
		String key = module + "|" + category + "|" + action;
		// Presence alone decides, so a key already counted by recordEvent is left as is.
		if (!store.contains(key)) {
			store.edit().putInt(key, 1).commit();
		}
	}

	public void sendEvent(String module, String action) {
		recordEvent(module, "", action);
	}
}
