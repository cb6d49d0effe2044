/*
 * Keeps one MultiFunDownload per exact URL string, built on first request with a target under the
 * app's files directory; entries are never removed. The singleton holds the application context
 * only.
 */
package com.fentalix.controler.tools.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;

/**
 * 按地址取下载：同一地址只有一个 MultiFunDownload，文件在应用目录 download/ 下
 */
public class DownloadCenter {

	private static DownloadCenter instance;
	private final Context context;
	private final HashMap<String, MultiFunDownload> downloads = new HashMap<String, MultiFunDownload>();

	private DownloadCenter(Context context) {
		this.context = context;
	}

	public static synchronized DownloadCenter getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadCenter(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized MultiFunDownload getDownload(String url) {
		MultiFunDownload download = downloads.get(url);
		if (download == null) {
			String name = Uri.parse(url).getLastPathSegment();
			File dir = new File(context.getFilesDir(), "download");
			download = new MultiFunDownload(context, url,
					new File(dir, Math.abs(url.hashCode()) + "_" + (name == null ? "download.apk" : name)).getPath());
			downloads.put(url, download);
		}
		return download;
	}
}
