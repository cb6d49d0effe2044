/*
 * Static helpers in three groups: reading typed attributes from an XmlPullParser with defaults,
 * copying assets into a folder, and zipping a folder. The typed read overloads share one lookup
 * that throws when a required attribute is missing. copyAsset uses unzip for .zip names and a
 * recursive copyTree otherwise. Both of those and zipFolder stream bytes through pipe.
 */
package com.calranix.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取xml属性、复制assets、打包目录的工具
 */
public final class AttributeReader {

    private static String read(XmlPullParser x, String name, boolean required) {
        // A null namespace matches the attribute by its plain name.
        String value = x.getAttributeValue(null, name);
        if (value == null && required) {
            // A required attribute that is missing throws, naming the element and the attribute;
            // an optional one that is missing returns null, so callers use their default.
            throw new IllegalArgumentException("<" + x.getName() + "> 缺少属性 " + name);
        }
        return value;
    }

    public static int read(XmlPullParser x, String name, boolean required, int def) {
        String value = read(x, name, required);
        // The value is trimmed before parsing, so " 12 " gives 12; a non-numeric value throws
        // NumberFormatException.
        return value == null ? def : Integer.parseInt(value.trim());
    }

    public static float read(XmlPullParser x, String name, boolean required, float def) {
        String value = read(x, name, required);
        return value == null ? def : Float.parseFloat(value.trim());
    }

    public static String read(XmlPullParser x, String name, boolean required, String def) {
        String value = read(x, name, required);
        // String values are returned untrimmed.
        return value == null ? def : value;
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 把assets中的内容复制到目录中：zip包解开，目录整个复制（名字可带 "assets/" 前缀）
     */
    public static void copyAsset(Context context, String destDir, String name) {
        if (name.startsWith("assets/")) {
            // Example: "assets/maps.zip" becomes "maps.zip", the path form AssetManager expects.
            name = name.substring("assets/".length());
        }
        try {
            AssetManager assets = context.getAssets();
            if (name.endsWith(".zip")) {
                unzip(assets.open(name), new File(destDir));
            } else {
                copyTree(assets, name, new File(destDir));
            }
        } catch (IOException e) {
            // IO failures are only logged, so callers get no signal, and a partial copy may
            // remain.
            Log.e("AttributeReader", "复制 " + name + " 失败", e);
        }
    }

    private static void copyTree(AssetManager assets, String name, File dest) throws IOException {
        String[] children = assets.list(name);
        // AssetManager.list gives no children for a plain file, so that case is copied as a single
        // file.
        if (children == null || children.length == 0) {
            dest.getParentFile().mkdirs();
            InputStream in = assets.open(name);
            OutputStream out = new FileOutputStream(dest);
            try {
                pipe(in, out);
            } finally {
                in.close();
                out.close();
            }
            return;
        }
        dest.mkdirs();
        for (String child : children) {
            // Child paths are joined with '/', the separator that asset paths use.
            copyTree(assets, name + "/" + child, new File(dest, child));
        }
    }

    private static void unzip(InputStream in, File destDir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        try {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Each entry is written under destDir by its stored name; parent folders are
                // created for files whose directory entries come later or are absent.
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // The ZipInputStream stops reading at the end of the current entry, so
                        // each file gets only its own bytes.
                        pipe(zip, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            zip.close();
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // Stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    /**
     * 把目录下的所有文件打包为 destDir/zipName
     */
    public static void zipFolder(String srcDir, String destDir, String zipName) throws IOException {
        // destDir is created first, and an existing zip with the same name is overwritten.
        new File(destDir).mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(destDir, zipName)));
        try {
            // An empty starting prefix makes entry names relative to srcDir; for example,
            // srcDir/a/b.txt becomes a/b.txt.
            addToZip(zip, new File(srcDir), "");
        } finally {
            zip.close();
        }
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a readable directory, and that directory then
        // adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Folders get no entries of their own, so empty folders do not appear in the zip.
            if (file.isDirectory()) {
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    pipe(in, zip);
                } finally {
                    in.close();
                }
                zip.closeEntry();
            }
        }
    }
}
