/*
 * Keeps one theme record (id, name, path, used flag) in a private SQLite file under the app's
 * files directory, always addressed as the row with _id 1. The constructor creates the folder and
 * table; every later call opens its own connection through DatabaseHelper with version 2.
 * queryTheme hands back an open cursor already on the row, which the caller must close.
 */
package com.fentalix.screensaver.view.content.lfdesktop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.fentalix.controler.tools.user.DatabaseHelper;

import java.io.File;

public final class DesktopThemeStore {
    private static final String TABLE_NAME = "desktop_theme_info";
    /**
     * Fixed key of the only row this class reads or updates.
     */
    private static final int id = 1;
    private Context context;
    private File dbFile;
    private int version;

    public DesktopThemeStore(Context c) {
        context = c.getApplicationContext();

        version = 2;
        dbFile =
                new File(c.getFilesDir() + "/.lf.uservalue/.desktop_db");
        // The hidden folder may not exist on first run, and the database file cannot be created
        // without it.
        if (!dbFile.getParentFile().exists())
            dbFile.getParentFile().mkdirs();
        SQLiteDatabase db =
                DatabaseHelper.openDatabase(c,
                        dbFile, version);
        Log.i("uuu", "   " + (db == null));
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY, theme_id String,theme_name String, theme_path String,theme_used String);");
        db.close();
    }

    private SQLiteDatabase openDatabase() {
        return DatabaseHelper.openDatabase(
                context, dbFile, version);
    }

    public final Cursor queryTheme() {
        SQLiteDatabase db = openDatabase();
        Cursor cursor =
                db.query(TABLE_NAME, new String[]{"theme_id", "theme_name",
                        "theme_path", "theme_used"}, "_id = ?",
                        new String[]{String.valueOf(id)}, null, null, null);
        // moveToNext places the cursor on the row before it is returned; when no row exists the
        // cursor and connection are closed and null is returned.
        if (cursor.moveToNext())
            return cursor;
        cursor.close();
        db.close();
        return null;
    }

    public final void saveTheme(String _id, String name, String path,
                                String used) {
        SQLiteDatabase db = openDatabase();
        String[] from = {"theme_id", "theme_name", "theme_path", "theme_used"};
        ContentValues cv = new ContentValues();
        cv.put(from[0], _id);
        cv.put(from[1], name);
        cv.put(from[2], path);
        cv.put(from[3], used);

        Cursor cursor = queryTheme();
        // In an empty table SQLite gives the new row rowid 1, which matches the fixed _id that
        // later queries and updates use.
        if (cursor == null)
            db.insert(TABLE_NAME, "", cv);
        else {
            db.update(TABLE_NAME, cv, "_id = ?",
                    new String[]{String.valueOf(id)});
            cursor.close();
        }
        db.close();
    }
}
