package com.fentalix.screensaver.controler.tools.download;

import android.content.Context;

/**
 * com.fentalix.controler.tools.download.DownloadManager 的另一个名字
 */
public class DownloadManager extends com.fentalix.controler.tools.download.DownloadManager {

	private static DownloadManager instance;

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}
}
