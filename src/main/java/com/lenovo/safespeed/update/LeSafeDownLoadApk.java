/*
 * Service that downloads one APK in the background. A worker thread first asks the server for the
 * file size, then posts back to the main thread, which starts a background update through
 * UpdateControl with this service as the listener. The downloading flag turns repeated start
 * commands into no-ops until onFinished clears it and stops the service. When the download
 * completes, the saved file's path is stored in the default shared preferences.
 */
package com.lenovo.safespeed.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.lenovo.lps.sus.control.UpdateControl;
import com.lenovo.lps.sus.data.UpdateRecord;
import com.lenovo.lps.sus.download.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载乐安全（com.lenovo.safecenter）安装包：联网（非2G）时由 WifiConnectedReceiver 启动，用 SUS 后台更新下载
 * （可断点续传）；下载好后把路径存入默认 SharedPreferences 的 update_apk_path，由 UpdateFullVersion 提示安装
 */
public class LeSafeDownLoadApk extends Service implements DownloadListener {

	private static final String APK_URL = "http://downloads.example/adpserver/DLBIDFS?ds=14010_8785635&rt=POL";
	private static final String REPORT_URL = "http://downloads.example/adpserver/DLREPORT?ds=14010_8785635";
	private static final String APK_NAME = "LeSafe.apk";

	private File apkFile;
	/**
	 * Set in onStartCommand and cleared only in onFinished, on success and on error alike.
	 */
	private boolean downloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!downloading) {
			downloading = true;
			// Created on the main thread, so the posted runnable runs there, as startUpdate
			// requires.
			final Handler handler = new Handler();
			new Thread() {
				public void run() {
					// Network I/O stays off the main thread; the size is -1 after any failure.
					final long size = getApkSize();
					handler.post(new Runnable() {
						public void run() {
							// A zero or unknown size ends early through onFinished(true), which
							// resets the flag and stops the service.
							if (size <= 0) {
								onFinished(true);
								return;
							}
							// App-specific external storage; getExternalFilesDir returns null when
							// external storage is unavailable.
							File dir = getExternalFilesDir(null);
							apkFile = new File(dir, APK_NAME);
							UpdateRecord record = new UpdateRecord(APK_NAME, null, null, APK_URL, null, size,
									null, null, null, null, null, null, null);
							// true selects background mode, so no installer is opened when the
							// download completes.
							UpdateControl.startUpdate(LeSafeDownLoadApk.this, record, dir, REPORT_URL, true,
									LeSafeDownLoadApk.this);
						}
					});
				}
			}.start();
		}
		// Not sticky: if the process is killed, the system does not restart the service on its
		// own.
		return START_NOT_STICKY;
	}

	/** 安装包大小（HEAD 请求的 Content-Length），取不到为 -1 */
	private long getApkSize() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(APK_URL).openConnection();
			conn.setRequestMethod("HEAD");
			// A HEAD request fetches only headers; a non-200 answer gives -1, and
			// getContentLengthLong is also -1 when the header is missing.
			long size = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLengthLong() : -1;
			conn.disconnect();
			return size;
		} catch (IOException e) {
			return -1;
		}
	}

	/** 下载完成 */
	public void onUpdateNotify(String version, int fnum, long fileSize, long length, String downloadType, long downloadedFileSize) {
		// apkFile was set before the session started, so it is non-null here; commit writes
		// synchronously.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("update_apk_path", apkFile.getAbsolutePath()).commit();
	}

	public void onFinished(boolean isError) {
		downloading = false;
		// Runs after success and after error alike, so the service stops after every session.
		stopSelf();
	}

	/**
	 * Progress is ignored; this download shows no UI of its own.
	 */
	public void onProgressUpdate(long downloadedSize, long totalSize, String downloadType) {
	}
}
