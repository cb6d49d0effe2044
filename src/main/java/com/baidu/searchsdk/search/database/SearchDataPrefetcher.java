/*
 * Static helpers. prefetch refreshes SearchManager's url cache once BaseDatabaseControl has an
 * application context, and loadHistory maps history cursor rows onto Suggestion objects.
 */
package com.baidu.searchsdk.search.database;

import android.content.Context;
import android.database.Cursor;

import com.baidu.searchsdk.search.SearchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 预取搜索地址，把历史记录的查询结果转成候选项
 */
public final class SearchDataPrefetcher {

	private SearchDataPrefetcher() {
	}

	/** 预取搜索地址模板 */
	public static void prefetch() {
		// Before that context is set this does nothing, so an early call prefetches nothing.
		if (BaseDatabaseControl.appContext != null) {
			SearchManager.refreshUrlCache(BaseDatabaseControl.appContext);
		}
	}

	/**
	 * 把 HistoryControl.queryHistory 的结果（可能为 null）转成历史候选项，并关闭游标
	 */
	public static List<Suggestion> loadHistory(Cursor cursor, Context context) {
		List<Suggestion> list = new ArrayList<Suggestion>();
		// A null cursor yields an empty list rather than null, so callers can iterate over the
		// result directly.
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				Suggestion sg = new Suggestion();
				sg.isHistory = true;
				// getColumnIndex returns -1 for a missing column and getString then fails, so the
				// cursor must include every column named here.
				sg.versionCode = cursor.getString(cursor.getColumnIndex("source_version_code"));
				sg.text1 = cursor.getString(cursor.getColumnIndex("suggest_text_1"));
				sg.text2 = cursor.getString(cursor.getColumnIndex("suggest_text_2"));
				sg.intentAction = cursor.getString(cursor.getColumnIndex("suggest_intent_action"));
				sg.intentDataString = cursor.getString(cursor.getColumnIndex("suggest_intent_data"));
				sg.intentQuery = cursor.getString(cursor.getColumnIndex("suggest_intent_query"));
				sg.userQuery = cursor.getString(cursor.getColumnIndex("query"));
				sg.hitTime = cursor.getString(cursor.getColumnIndex("hit_time"));
				sg.sourceName = cursor.getString(cursor.getColumnIndex("source"));
				list.add(sg);
			}
		} finally {
			// Closed in finally, so the cursor is released even if a row fails to read; the caller
			// must not use it afterwards.
			cursor.close();
		}
		return list;
	}
}
