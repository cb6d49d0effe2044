/*
 * Reads flags and strings from the app's private "settings" preferences file; a missing boolean
 * reads as false and a missing string as empty.
 */
package com.fentalix.controler.tools.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（SharedPreferences "settings"，与直接读取该文件的界面共用）
 */
public class SettingsManager {

	private final SharedPreferences preferences;

	private SettingsManager(Context context) {
		// Using the application context means no reference to the caller's activity is kept.
		preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/** 偏好文件由系统缓存，每次取得的实例读写同一份数据 */
	public static SettingsManager getInstance(Context context) {
		return new SettingsManager(context);
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	/** 未设置时为空串 */
	public String getString(String key) {
		return preferences.getString(key, "");
	}
}
