/*
 * Builds a suggestion from one JSON object and keeps its "param" array for lazy lookup through a
 * per-instance cache. isAvailable then decides, by web type, whether the suggestion should be
 * shown.
 */
package com.baidu.searchsdk.search.database;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchsdk.search.SearchManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSuggestion extends Suggestion {
	public JSONArray params = new JSONArray();
	public HashMap paramCache = new HashMap();
	public WebSuggestion (JSONObject j) throws JSONException{
		// type and word are required: getInt and getString throw JSONException when either is
		// missing, so construction fails.
		int t = j.getInt("type");
		String q = j.getString("word");
		setWebSuggestionType(t);
		// An empty word falls back to SearchManager.currentQuery.
		if (TextUtils.isEmpty(q)) {
			setUserQuery(SearchManager.currentQuery);
		} else {
			setUserQuery(q);
		}
		if(j.has("title")) {
			setText1(j.getString("title"));
		}
		if(j.has("description")){
			setText2(j.getString("description"));
		}
		if(j.has("icon")){
			setIcon1(j.getString("icon"));
		}
		if(j.has("param")){
			params = j.getJSONArray("param");
		}
		// Marks the suggestion as web, so isLocal returns false.
		setSourceName("web");
	}
	/**
	 * The first object in params that has the key wins. The result, or "" when no object has the
	 * key, is cached, so each key is scanned at most once even on a miss.
	 */
	public String getParam (String p) {
		String r = "";
		if (paramCache.containsKey(p)) {
			r = (String)paramCache.get(p);
			return r;
		} else {
			try {
				for (int i = 0; i < params.length(); ++i) {
					if (params.getJSONObject(i).has(p)) {
						r = params.getJSONObject(i).getString(p);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			paramCache.put(p, r);
			return r;
		}		
	}
	/**
	 * Shares paramCache with getParam, storing the int as a decimal string and parsing it back on
	 * later calls. A missing key yields 0 and caches "0".
	 */
	public int getIntParam (String p) {
		int r = 0;
		if (paramCache.containsKey(p)) {
			r = Integer.valueOf((String)paramCache.get(p));
		} else {
			try {
				for (int i = 0; i < params.length(); ++i) {
					if (params.getJSONObject(i).has(p)) {
						r = params.getJSONObject(i).getInt(p);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			paramCache.put(p, r+"");
		}
		return r;
	}
	public boolean isAvailable(Context c) {
        // Type 1015 resolves activities for a call intent and prefers the first one flagged
        // FLAG_SYSTEM, otherwise taking index 0. It is available only if an icon drawable is
        // obtained, and that drawable becomes icon2.
        if (getWebSuggestionType() == 1015) {
        	Intent intent=new Intent(Intent.ACTION_CALL);
        	intent.setData(Uri.parse("tel:110"));
        	PackageManager pm = c.getPackageManager();
        	List<ResolveInfo> r = pm.queryIntentActivities(intent, 0);
        	int systemAppIndex = 0;
			for(int i = 0; i < r.size(); ++i) {
				if((r.get(i).activityInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) != 0) {
					systemAppIndex = i;
					break;
				}
			}
			Drawable dr = null;
			if (r.size() > 0) {
	        	String packageName = r.get(systemAppIndex).activityInfo.packageName;
	        	ApplicationInfo appInfo = r.get(systemAppIndex).activityInfo.applicationInfo;
	        	int tResId = r.get(systemAppIndex).activityInfo.icon;
				// A zero activity icon means none was set, so the application icon is used
				// instead.
				dr = pm.getDrawable(packageName, tResId!=0 ? tResId : r.get(systemAppIndex).activityInfo.applicationInfo.icon, appInfo);
			}
			if (dr!=null) {
				setIcon2Drawable(dr); return true;
			} else {
				return false;
			}
        }
        // Type 1003 returns true only when package_name is empty or the package lookup throws, for
        // example because the package is not installed; an installed package returns false. Every
        // other type is available.
        if (getWebSuggestionType() == 1003) {
        	PackageManager p = c.getPackageManager();
        	boolean isAvailable = true;
        	String packageName = getParam("package_name");
        	try {
				isAvailable = !TextUtils.isEmpty(packageName) && p.getPackageInfo(packageName, 0) != null;
			} catch (Exception e) {
				e.printStackTrace();
				isAvailable = false;
			}
        	return !isAvailable;
        }			
        return true;
	}
}
