/*
 * Fetches one JSON object of entry slots from the network, caches it, and turns the array under a
 * slot id into Entry objects with parsed intents. getEntries is synchronized, so concurrent first
 * calls do not fetch in parallel, and later calls reuse the cached object.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.extend.StreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 服务器配置的入口：入口位 id -> 入口列表（id、文字、图片地址、打开的 Intent 的 URI 形式）
 */
public final class EntryManager {

	private static final String ENTRIES_URL = "http://content.example/entry/entries.json";

	private static EntryManager instance;

	private JSONObject config;

	private EntryManager() {
	}

	public static synchronized EntryManager getInstance(Context context) {
		if (instance == null) {
			instance = new EntryManager();
		}
		return instance;
	}

	/**
	 * 取一个入口位的入口，count 为 -1 时取全部。配置第一次用到时从服务器读来（会联网，在后台线程调用）
	 */
	public synchronized ArrayList getEntries(String entryId, int count) {
		ArrayList entries = new ArrayList();
		// A failed fetch or parse leaves config null, so that call returns an empty list and the
		// next call tries again.
		if (config == null) {
			try {
				InputStream in = new URL(ENTRIES_URL).openStream();
				config = new JSONObject(new StreamReader(in).readAll());
				in.close();
			} catch (IOException e) {
				return entries;
			} catch (JSONException e) {
				return entries;
			}
		}
		JSONArray array = config.optJSONArray(entryId);
		// Example: count 1 stops after index 0; any negative count, not only -1, takes the whole
		// array; a missing slot gives an empty list.
		for (int i = 0; array != null && i < array.length() && (count < 0 || i < count); i++) {
			JSONObject item = array.optJSONObject(i);
			try {
				// image defaults to null so that Entry has nothing to download; id and text
				// default to empty strings.
				entries.add(new Entry(item.optString("id"), item.optString("text"), item.optString("image", null),
						Intent.parseUri(item.optString("intent"), 0)));
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return entries;
	}
}
