/*
 * Static helpers that convert dp to pixels with the screen density, read a string from the default
 * shared preferences, and pull one parameter's value out of a URL query.
 */
package com.baidu.searchsdk.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ParamHelper {
  
    /**
     * 不要实例化这个类
     */
	private ParamHelper(){
	    
	}
	

	public static int dpToPx(final Context context, float dp) {
		final float density = Utility.getScreenDensity(context);
		// Rounds to the nearest pixel: density 1.5 and 10 dp give 15 px, while 0.3 dp gives 0 px.
		return Math.round(density * dp);
	}
	

	public static String getSharedPreference(final Context context, String key, String defValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return preferences.getString(key, defValue);
	}
	
	public static String getQueryParamValue(final String url, final String param) {
	    
		int limit = url.length();
		int paramStart = url.indexOf("?") + 1;//不判断是否为query string，没有?时从头开始
		String value = null;
// Walks the '&'-separated segments and stops at the first exact name match. It returns "" when
// that segment has no '=', and null when nothing matches; e.g. in "a?x=1&y", x gives "1" and y
// gives "".
out: 	while (true) {
			int ampStart = url.indexOf('&', paramStart);
			int paramEnd = (ampStart == -1) ? limit : ampStart;			
			int eqStart = url.indexOf('=', paramStart);
			// 对于不含有=号的param，参数名取到&为止
			int eqEnd = (eqStart > paramEnd || eqStart == -1) ? paramEnd : eqStart;
			int paramLen = eqEnd - paramStart;
			if (paramLen == param.length() && url.regionMatches(paramStart, param, 0, param.length())) {
			    //如果没有=号，设置值为空串
				value = (eqEnd == paramEnd) ? "" : url.substring(eqEnd + 1, paramEnd);
				break out;
			}
			if (ampStart == -1) {
			    break out;
			}
			paramStart = ampStart + 1;
		}
		return value;
	}



}
