/*
 * Promotion entry with display text, a launch intent, and an optional id and image URL. The image
 * is fetched once into the cache directory and decoded from there on later calls.
 */
package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * 一个推广入口：显示的文字和点击后打开的界面
 */
public class Entry {
	private final String text;
	private final Intent intent;

	public Entry(String text, Intent intent) {
		this.text = text;
		this.intent = intent;
	}

	public String getText() {
		return text;
	}

	public Intent getIntent() {
		return intent;
	}

	/** 入口 id，图片地址 */
	private String id;
	private String image;

	public Entry(String id, String text, String image, Intent intent) {
		this(text, intent);
		this.id = id;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	/** 入口的图片：第一次从图片地址下载到缓存目录，以后读缓存（首次请在后台线程调用） */
	public Bitmap getRealImage(Context context) {
		// The cache file name comes from id, so entries sharing an id share one image; with the
		// two-argument constructor id is null.
		File file = new File(context.getCacheDir(), "entry_" + id);
		if (!file.exists() && image != null) {
			try {
				InputStream in = new URL(image).openStream();
				Files.copy(in, file.toPath());
				in.close();
			} catch (IOException e) {
				file.delete();
			}
		}
		// Returns null when nothing is cached or the file does not decode.
		return BitmapFactory.decodeFile(file.getPath());
	}
}
