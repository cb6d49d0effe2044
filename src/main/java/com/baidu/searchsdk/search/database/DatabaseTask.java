/*
 * Template for transactional work: if applyToDatabase returns false or throws, the transaction is
 * never marked successful, so endTransaction rolls it back. An exception still propagates.
 */
package com.baidu.searchsdk.search.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseTask {
	public void runInTransaction(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			if (applyToDatabase(db)) {
				db.setTransactionSuccessful();
			}
		} finally {
			db.endTransaction();
		}
	}

	protected abstract boolean applyToDatabase(SQLiteDatabase db);
}
