/*
 * Suggestion built from JSON. isAvailable resolves its intent parameter into a launchable intent,
 * and performAction starts that intent.
 */
package com.baidu.searchsdk.search.database;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直达类候选项（类型 10000-19999）：参数 intent 给出要打开的 intent uri，
 * 只有本机有能处理它的应用时才显示，图标取该应用的图标
 */
public class ActionSearchItem extends WebSuggestion {

	private Intent intent;

	public ActionSearchItem(JSONObject j) throws JSONException {
		super(j);
		// Uses the user's query as the display text when the JSON gives none.
		if (TextUtils.isEmpty(getText1())) {
			setText1(getUserQuery());
		}
	}

	public boolean isAvailable(Context c) {
		try {
			intent = Intent.parseUri(getParam("intent"), Intent.URI_INTENT_SCHEME);
			// Adding BROWSABLE and clearing the component and selector makes resolution match only
			// activities whose filters accept browsable links, not a named class.
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
		} catch (Exception e) {
			// A missing or malformed uri counts as unavailable instead of throwing.
			return false;
		}
		PackageManager pm = c.getPackageManager();
		ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (info == null) {
			return false;
		}
		setIcon2Drawable(info.loadIcon(pm));
		return true;
	}

	public void performAction(Context context) {
		// Precondition: isAvailable has returned true, otherwise intent is null or unresolved.
		// NEW_TASK lets a non-activity context start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
