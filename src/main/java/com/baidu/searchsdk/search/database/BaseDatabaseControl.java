/*
 * Base for database controls: holds the open helper and an executor. Each DatabaseTask is wrapped
 * in a TransactionRunnable and run off the caller's thread, where the writable database is opened.
 */
package com.baidu.searchsdk.search.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchsdk.SearchConfig;

import java.io.Closeable;
import java.util.concurrent.Executor;

/**
 * 搜索历史HistoryControl的基类，提供了一些执行类
 * 
 */
public abstract class BaseDatabaseControl implements Closeable {

    /**
     * This field is static, so each newly constructed control overwrites it for every subclass.
     */
    protected static Context appContext;

    protected final Executor executor;
    protected final SQLiteOpenHelper dbHelper;
    // For debugging
    static final boolean DEBUG = SearchConfig.DEBUG;
    /**
     * Evaluates to 15, and HistoryControl passes it to its open helper.
     */
    public static final int DATABASE_VERSION = 12 + 3;

    protected BaseDatabaseControl(Context context, Executor executor,
            SQLiteOpenHelper helper) {
        appContext = context;
        this.executor = executor;
        this.dbHelper = helper;
    }

    protected void execute(DatabaseTask task) {
        executor.execute(new TransactionRunnable(this, task));
    }

    @Override
    public void close() {
        dbHelper.close();
    }
}
