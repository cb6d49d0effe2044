/*
 * Exposes the stored theme record through a content provider: a query on the theme_query path
 * returns the DesktopThemeStore cursor, and an update on the theme_used path rewrites only the
 * used flag. Every other query returns null, and every other update, insert and delete yields null
 * or 0. URIs are matched by full string equality, so a query string or trailing slash makes a
 * request miss.
 */
package com.fentalix.screensaver.view.content.lfdesktop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class LfSSProvider extends ContentProvider {
    private static final Uri themeIdUri = Uri
            .parse("content://com.lovephone.TTLauncherContentProvider/theme_id");
    private static final Uri themeNameUri = Uri
            .parse("content://com.lovephone.TTLauncherContentProvider/theme_name");
    private static final Uri themePathUri = Uri
            .parse("content://com.lovephone.TTLauncherContentProvider/theme_path");
    private static final Uri themeUsedUri = Uri
            .parse("content://com.lovephone.TTLauncherContentProvider/theme_used");
    private static final Uri themeQueryUri = Uri
            .parse("content://com.lovephone.TTLauncherContentProvider/theme_query");

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "provider";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection,
                        String[] selectionArgs, String sortOrder) {

        if (uri.toString().equals(themeQueryUri.toString())) {
            DesktopThemeStore store = new DesktopThemeStore(getContext());
            // Null when no theme row has been saved yet; otherwise the cursor is already
            // positioned on the row.
            return store.queryTheme();
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        if (uri.toString().equals(themeUsedUri.toString())) {
            DesktopThemeStore store = new DesktopThemeStore(getContext());

            String newUsed = (String) values.get("theme_used");

            Cursor c = store.queryTheme();
            if (c == null)
                return 0;
            // Column indexes follow the projection order in queryTheme: 0 id, 1 name, 2 path, 3
            // used.
            String oldUsed = c.getString(3);
            // An unchanged flag returns 0; e.g. stored "0" and new "1" rewrite the row with its
            // id, name and path kept and return 1.
            if (newUsed.equals(oldUsed)) {
                c.close();
                return 0;
            }

            String id = c.getString(0);
            String name = c.getString(1);
            String path = c.getString(2);
            // The cursor is closed before saveTheme, which runs its own query and write.
            c.close();
            store.saveTheme(id, name, path, newUsed);

            return 1;
        }
        return 0;
    }

}
