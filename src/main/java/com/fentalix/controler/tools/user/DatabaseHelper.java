/*
 * Opens or creates a database file at a given path and overwrites its stored version whenever it
 * differs, without any upgrade step.
 */
package com.fentalix.controler.tools.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 在任意路径打开（没有则创建）SQLite 数据库，并记下版本号
 */
public class DatabaseHelper {

	public static SQLiteDatabase openDatabase(Context context, File dbFile, int version) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		if (db.getVersion() != version) {
			db.setVersion(version);
		}
		return db;
	}
}
