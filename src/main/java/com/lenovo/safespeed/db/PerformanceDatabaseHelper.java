/*
 * Opens the app's SQLite database through SQLiteOpenHelper and creates the application-state table
 * from DatabaseTables when the database is first created.
 */
package com.lenovo.safespeed.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PerformanceDatabaseHelper extends SQLiteOpenHelper {

    private static final String SPEED_DATABASE_NAME = "perf_leemcenter.db";

    private static final int DATABASE_VERSION = 1;

    public PerformanceDatabaseHelper(Context mContext) {
        super(mContext, SPEED_DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DatabaseTables.CREATE_APPLICATIONS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    /**
     * An empty onDowngrade replaces SQLiteOpenHelper's default behavior, which throws when the
     * stored version is higher than DATABASE_VERSION.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
    }
    
    
}
