/*
 * Reads and writes string values in the app's private "settings" preferences; each getInstance
 * call makes a new wrapper built from the application context.
 */
package com.fentalix.screensaver.controler.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置的键值（与 SettingsManager 同一 "settings" 文件）
 */
public class UserSettings {

	private final SharedPreferences preferences;

	private UserSettings(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/** 偏好文件由系统缓存，每次取得的实例读写同一份数据 */
	public static UserSettings getInstance(Context context) {
		return new UserSettings(context);
	}

	/** 未设置时为 null */
	public String getValue(String key) {
		return preferences.getString(key, null);
	}

	public void setValue(String key, String value) {
		// commit writes the value before it returns, so the value is stored by the time setValue
		// returns.
		preferences.edit().putString(key, value).commit();
	}
}
