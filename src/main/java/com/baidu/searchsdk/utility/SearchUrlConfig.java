/*
 * Lazily created singleton whose url hooks all return their input unchanged; the Context argument
 * is not kept.
 */
package com.baidu.searchsdk.utility;

import android.content.Context;

/**
 * 给搜索和联想的 url 加公共参数。本应用的 url 模板里已带上了渠道参数，这里原样返回
 */
public final class SearchUrlConfig {

	private static SearchUrlConfig instance;

	private SearchUrlConfig() {
	}

	/**
	 * Synchronized, so two threads calling it first at the same time still get a single instance.
	 */
	public static synchronized SearchUrlConfig getInstance(Context context) {
		if (instance == null) {
			instance = new SearchUrlConfig();
		}
		return instance;
	}

	public String addCommonParams(String url) {
		return url;
	}

	public String processUrl(String url) {
		return url;
	}

	public String processSuggestionUrl(String urlPrefix) {
		return urlPrefix;
	}
}
