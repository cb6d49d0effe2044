/*
 * Empties the click log, shortcut and source stats tables in one transaction. A null where clause
 * deletes every row, and returning true commits all three deletes.
 */
package com.baidu.searchsdk.search.database;

import android.database.sqlite.SQLiteDatabase;

class ClearHistoryTask extends DatabaseTask {
		
		final HistoryControl control;
		
		ClearHistoryTask(HistoryControl control) {
			this.control = control;
		}
		
		@Override
		public boolean applyToDatabase(SQLiteDatabase db) {
			db.delete(HistoryControl.ClickLog.TABLE_NAME, null, null);
			db.delete(HistoryControl.Shortcuts.TABLE_NAME, null, null);
			db.delete(HistoryControl.SourceStats.TABLE_NAME, null, null);
			return true;
		}
		
	}
