/*
 * Records one click inside the caller's transaction: the suggestion's shortcut row is written with
 * replace semantics, then a click log row is appended. The returned flag decides whether both
 * writes are committed.
 */
package com.baidu.searchsdk.search.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

class AddShortcutTask extends DatabaseTask {
		
		final HistoryControl control;
		final ContentValues shortcutValues;
		final ContentValues clickLogValues;
		
		AddShortcutTask(HistoryControl control,
				ContentValues shortcutValues, ContentValues clickLogValues) {
			this.control = control;
			this.shortcutValues = shortcutValues;
			this.clickLogValues = clickLogValues;
		}
		
		@Override
		protected boolean applyToDatabase(SQLiteDatabase db) {
			if (HistoryControl.DEBUG) Log.d("HistoryControl", "Adding shortcut: " + shortcutValues);
			boolean success = false;
			try {
				db.replaceOrThrow(HistoryControl.Shortcuts.TABLE_NAME, null, shortcutValues);
				// Every call adds one click row. A SQLException from either write leaves success
				// false, so DatabaseTask rolls back the shortcut write too.
				db.insertOrThrow(HistoryControl.ClickLog.TABLE_NAME, null, clickLogValues);
				success = true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return success;
		}
	}
