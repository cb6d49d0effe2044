/*
 * Minimal content provider that serves a file read-only by turning a content URI's path back into
 * an absolute file path. getUri builds the URI under the authority "<package>.susapk", and
 * openFile reverses it, so the two must stay in step. query, insert, delete and update do nothing
 * and return null or 0.
 */
package com.lenovo.lps.sus.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把下载好的安装包以 content:// 地址只读地交给安装界面（Android 7 起 file:// 地址不能交给别的应用）
 */
public class ApkFileProvider extends ContentProvider {

    /** file 的 content:// 地址；打开安装界面的 Intent 须带 FLAG_GRANT_READ_URI_PERMISSION */
    public static Uri getUri(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".susapk")
                .path(file.getAbsolutePath()).build();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored and the file is always opened read-only; a missing path
        // throws FileNotFoundException.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the APK MIME type, which the package installer expects.
        return "application/vnd.android.package-archive";
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up; true tells the system the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
