/*
 * Runs one package download on its own thread, opens the system installer, and waits for the
 * package-added broadcast. start and resume take the same path: they clear paused and spawn a
 * thread only when none is running, so repeated calls never run two transfers at once. run reports
 * the start, hands the transfer to DownloadManager.save with this object as both task and
 * callback, and then either reports a pause or reports the final code. It installs only when that
 * code is -3. A file already present at path skips the transfer and is treated as finished.
 */
package com.fentalix.controler.tools.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.lenovo.lps.sus.download.ApkFileProvider;

import java.io.File;

/**
 * 下载安装包：可暂停、继续（重新下载），下完打开安装界面，装好后回调 onInstall。回调在下载线程
 */
public class MultiFunDownload extends DownloadTask implements Runnable {

	private final Context context;
	private OnDownloadListener downloadListener;
	volatile boolean paused;
	private boolean running;

	MultiFunDownload(Context context, String url, String path) {
		this.context = context;
		this.url = url;
		this.path = path;
	}

	public boolean isDownloaded() {
		return new File(path).exists();
	}

	public void setDownloadListener(OnDownloadListener listener) {
		downloadListener = listener;
	}

	public synchronized void start() {
		paused = false;
		if (!running) {
			running = true;
			new Thread(this).start();
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		start();
	}

	@Override
	public void run() {
		// Read once, so every callback of this run goes to the listener set when the thread began,
		// even if setDownloadListener is called in the meantime.
		OnDownloadListener listener = downloadListener;
		// -3 is the success code, and it stays so when the file already exists, so an existing
		// file goes straight to the result and install steps.
		int status = -3;
		if (!isDownloaded()) {
			if (listener != null) {
				listener.onDownloadStart(this);
			}
			status = DownloadManager.save(this, this);
		}
		// running is cleared under the same lock that start uses, so a start arriving after this
		// point spawns a fresh thread instead of being lost.
		synchronized (this) {
			running = false;
		}
		// A pause set during the transfer wins over the result: no final code is reported and
		// nothing is installed; resume later runs run again.
		if (paused) {
			if (listener != null) {
				listener.onDownloadPause(this);
			}
			return;
		}
		if (listener != null) {
			listener.onDownloadOver(status, this, null);
		}
		if (status == -3) {
			install();
		}
	}

	/**
	 * Uses whichever listener is set at the time of the call, unlike run, which keeps the one read
	 * at its start.
	 */
	void refresh(int position) {
		if (downloadListener != null) {
			downloadListener.onDownloadRefresh(this, position);
		}
	}

	/** 打开安装界面，等这个包装好 */
	private void install() {
		// If the archive cannot be parsed, no receiver is registered and onInstall never fires,
		// but the installer is still opened.
		PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(path, 0);
		if (archive != null) {
			final String packageName = archive.packageName;
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addDataScheme("package");
			// The receiver unregisters itself on the first broadcast for this package, so
			// onInstall fires at most once per install call; other packages are ignored.
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					if (packageName.equals(intent.getData().getSchemeSpecificPart())) {
						context.unregisterReceiver(this);
						if (downloadListener != null) {
							downloadListener.onInstall(MultiFunDownload.this);
						}
					}
				}
			}, filter);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(ApkFileProvider.getUri(context, new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context start the installer; the read grant lets it open
		// the file through the provider URI.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
