/*
 * Passes download-centre events for a "down" task to its TaskHandle. Progress positions and ready
 * or failed codes go to the handle's TaskCallback, and a start clears the handle's paused flag. An
 * install marks the task done through TaskHandle.complete.
 */
package com.lf.controler.tools.user.task;

import java.io.InputStream;

/**
 * 下载监听
 */
final class DownloadListener implements com.fentalix.controler.tools.download.OnDownloadListener {

	private TaskHandle handle;

	DownloadListener(TaskHandle handle) {
		this.handle = handle;
	}

	@Override
	public final void onDownloadOver(int code, com.fentalix.controler.tools.download.DownloadInfo downloader, InputStream is) {
		if (handle.listener != null) {
			// Code -3 is reported as ready, and -4 or -5 as failed; any other code reaches no
			// callback.
			if (code == -3) {
				if(handle.listener != null) handle.listener.onTaskReady();
			}
			
			if (code == -5 || code == -4) {
				if(handle.listener != null) handle.listener.onTaskFailed();
			}
		}
	}

	@Override
	public final void onDownloadStart(com.fentalix.controler.tools.download.DownloadInfo downloader) {
		handle.paused = false;
	}

	@Override
	public final void onInstall(com.fentalix.controler.tools.download.DownloadInfo downloader) {
		// The install event, not the end of the download, is what records the task as done.
		handle.complete();
	}

	@Override
	public final void onDownloadPause(com.fentalix.controler.tools.download.DownloadInfo downloader) {
	}

	@Override
	public final void onDownloadRefresh(com.fentalix.controler.tools.download.DownloadInfo downloader, int position) {
		if (handle.listener != null) {
			handle.listener.onTaskProgress(position);
		}
	}

	@Override
	public final void onStartActivity(com.fentalix.controler.tools.download.DownloadInfo downloader) {
	}

}
