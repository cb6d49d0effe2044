/*
 * Keeps a local point ledger in SQLite and changes it only in answer to two in-app broadcasts. The
 * singleton creates the table and registers a non-exported receiver once; each broadcast goes to
 * change, which checks the amount and appends a row. The balance is never stored: getBalance adds
 * up the ledger on every call. Each method opens and closes its own connection, and change and the
 * public methods share the instance lock, so a balance check and its insert cannot interleave with
 * another change.
 */
package com.fentalix.controler.tools.user;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本机用户和积分：积分余额由积分变动记录(PointRecord)累计而来，存在本机数据库中。
 * 接收兑换代码发出的 com.fentalix.user.point_minus / point_plus 广播（extra point 为数量，detail 为说明），
 * 扣减不能超过余额。积分只由发出这两个广播的代码给出，这里不自行增加。
 */
public final class UserManager {
    private static final String ACTION_MINUS = "com.fentalix.user.point_minus";
    private static final String ACTION_PLUS = "com.fentalix.user.point_plus";
    private static final String TABLE_NAME = "point_record";

    private static UserManager instance;

    private final Context context;

    private final File dbFile;

    private UserManager(Context context) {
        Context c = context.getApplicationContext();
        this.context = c;
        // The ledger sits in a hidden folder inside private files; the parent folder must exist
        // before SQLite can create the file.
        dbFile = new File(c.getFilesDir() + "/.lf.uservalue/.user_db");
        dbFile.getParentFile().mkdirs();
        // Version 1 is only stamped; CREATE TABLE IF NOT EXISTS leaves an existing table with an
        // older column set as it is.
        SQLiteDatabase db = DatabaseHelper.openDatabase(c, dbFile, 1);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, amount INTEGER, time INTEGER, status INTEGER, detail TEXT);");
        db.close();
        IntentFilter filter = new IntentFilter(ACTION_MINUS);
        filter.addAction(ACTION_PLUS);
        // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app; the receiver is registered
        // on the application context and is never unregistered, so it lasts as long as the
        // process.
        c.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Points arrive as a string extra; a missing extra gives null, which parseInt
                // rejects with NumberFormatException.
                change(intent.getAction(), intent.getStringExtra("point"), intent.getStringExtra("detail"));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    /** 记下一次积分变动；数量不是正整数或扣减超过余额时不记 */
    private synchronized void change(String action, String point, String detail) {
        int amount;
        try {
            amount = Integer.parseInt(point);
        } catch (NumberFormatException e) {
            return;
        }
        // Example: with balance 30, a point_minus of 50 is dropped and a point_minus of 30 is
        // recorded, leaving 0; zero, negative or non-numeric amounts are dropped for both actions.
        if (amount <= 0 || (ACTION_MINUS.equals(action) && amount > getBalance())) {
            return;
        }
        ContentValues cv = new ContentValues();
        // Stores the last part of the action, point_minus or point_plus, which is the value
        // getBalance matches on.
        cv.put("type", action.substring(action.lastIndexOf('.') + 1));
        cv.put("amount", amount);
        cv.put("time", System.currentTimeMillis());
        // New rows start as not uploaded (0).
        cv.put("status", 0);
        cv.put("detail", detail);
        SQLiteDatabase db = DatabaseHelper.openDatabase(context, dbFile, 1);
        db.insert(TABLE_NAME, null, cv);
        db.close();
    }

    private int getBalance() {
        SQLiteDatabase db = DatabaseHelper.openDatabase(context, dbFile, 1);
        // Every type other than point_plus counts as a deduction; the sum covers all rows whatever
        // their upload status.
        Cursor cursor = db.rawQuery("SELECT SUM(CASE type WHEN 'point_plus' THEN amount ELSE -amount END) FROM "
                + TABLE_NAME, null);
        int balance = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        db.close();
        return balance;
    }

    /**
     * Recomputes the balance from the ledger on each call.
     */
    public synchronized UserInfo getUserInfo() {
        return new UserInfo(getBalance());
    }

    /** 取某状态（0 未上传，1 已上传）的积分记录 */
    public synchronized List<PointRecord> getRecords(int status) {
        List<PointRecord> records = new ArrayList<PointRecord>();
        SQLiteDatabase db = DatabaseHelper.openDatabase(context, dbFile, 1);
        // Ordered by _id, which follows insertion order because the key autoincrements; each
        // record is given the status that was queried.
        Cursor cursor = db.query(TABLE_NAME, new String[]{"_id", "type", "amount", "time"},
                "status = ?", new String[]{String.valueOf(status)}, null, null, "_id");
        while (cursor.moveToNext()) {
            records.add(new PointRecord(cursor.getLong(0), cursor.getString(1), cursor.getInt(2),
                    new Date(cursor.getLong(3)), status));
        }
        cursor.close();
        db.close();
        return records;
    }

    /** 保存记录的状态 */
    public synchronized void saveRecords(PointRecord[] records) {
        SQLiteDatabase db = DatabaseHelper.openDatabase(context, dbFile, 1);
        // Only status is written, matched by id; an id with no row updates nothing. There is no
        // enclosing transaction, so each update commits on its own.
        for (PointRecord record : records) {
            ContentValues cv = new ContentValues();
            cv.put("status", record.status);
            db.update(TABLE_NAME, cv, "_id = ?", new String[]{String.valueOf(record.id)});
        }
        db.close();
    }

    /** 本机用户的信息 */
    public static final class UserInfo {
        private final int points;

        UserInfo(int points) {
            this.points = points;
        }

        /** 积分余额 */
        public String getPoints() {
            return String.valueOf(points);
        }
    }
}
