/*
 * Opens the history database and creates its three tables from the column names declared in
 * HistoryControl; any upgrade discards the old data and recreates the tables.
 */
package com.baidu.searchsdk.search.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.ExecutorService;

/**
 * 搜索历史数据库 SearchBox.db：点击记录 clicklog、候选项 shortcuts、来源统计 sourcetotals
 */
final class SearchDatabaseHelper extends SQLiteOpenHelper {

	private SearchDatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	static SQLiteOpenHelper getInstance(Context context, String name, int version,
			ExecutorService executor) {
		// Returns a new helper on each call; the executor is not passed on.
		return new SearchDatabaseHelper(context, name, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + HistoryControl.ClickLog.TABLE_NAME + " ("
				+ HistoryControl.ClickLog._id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ HistoryControl.ClickLog.intent_key + " TEXT NOT NULL, "
				+ HistoryControl.ClickLog.query + " TEXT, "
				+ HistoryControl.ClickLog.hit_time + " INTEGER, "
				+ HistoryControl.ClickLog.source + " TEXT)");
		// intent_key is the primary key. Every other Shortcuts enum constant becomes a TEXT
		// column, named after the constant and added in declaration order.
		StringBuilder shortcuts = new StringBuilder("CREATE TABLE " + HistoryControl.Shortcuts.TABLE_NAME
				+ " (" + HistoryControl.Shortcuts.intent_key + " TEXT PRIMARY KEY");
		// Example: constants intent_key, a and b produce (intent_key TEXT PRIMARY KEY, a TEXT, b
		// TEXT).
		for (HistoryControl.Shortcuts column : HistoryControl.Shortcuts.values()) {
			if (column != HistoryControl.Shortcuts.intent_key) {
				shortcuts.append(", ").append(column).append(" TEXT");
			}
		}
		db.execSQL(shortcuts.append(")").toString());
		// One row per source, keyed by the source name.
		db.execSQL("CREATE TABLE " + HistoryControl.SourceStats.TABLE_NAME + " ("
				+ HistoryControl.SourceStats.source + " TEXT PRIMARY KEY, "
				+ HistoryControl.SourceStats.total_clicks + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all three tables, losing stored history, and then rebuilds the
		// empty schema.
		db.execSQL("DROP TABLE IF EXISTS " + HistoryControl.ClickLog.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + HistoryControl.Shortcuts.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + HistoryControl.SourceStats.TABLE_NAME);
		onCreate(db);
	}
}
