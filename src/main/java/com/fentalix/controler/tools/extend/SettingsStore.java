/*
 * Loads settings.properties from assets and serves its keys, and also keeps a random device id in
 * private preferences. getInstance builds a new store on every call, so each call reads the asset
 * again.
 */
package com.fentalix.controler.tools.extend;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * 发布参数（assets/settings.properties：template、update、market）和本机标识
 */
public class SettingsStore {

	private final Context context;

	private final Properties properties = new Properties();

	private SettingsStore(Context context) {
		this.context = context.getApplicationContext();
		try {
			InputStream in = this.context.getAssets().open("settings.properties");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static SettingsStore getInstance(Context context) {
		return new SettingsStore(context);
	}

	public String get(String key) {
		return properties.getProperty(key);
	}

	/** 本机标识：系统不再给出 IMEI，首次取时生成并保存 */
	public String getImei() {
		SharedPreferences sp = context.getSharedPreferences("settings_store", Context.MODE_PRIVATE);
		// On first call, generates a UUID with the dashes removed (32 hex characters) and commits
		// it synchronously, so later calls and restarts return the same value.
		String imei = sp.getString("imei", null);
		if (imei == null) {
			imei = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("imei", imei).commit();
		}
		return imei;
	}
}
