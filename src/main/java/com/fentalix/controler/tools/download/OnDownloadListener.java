/*
 * Callbacks from MultiFunDownload's worker thread: start, percentage progress, pause, final result
 * code, and completion of the install.
 */
package com.fentalix.controler.tools.download;

import java.io.InputStream;

/**
 * MultiFunDownload 的监听。onDownloadOver 的 code 同 DownloadCallback（-3 成功，-4/-5 失败）；position 为百分比
 */
public interface OnDownloadListener {
	void onDownloadStart(DownloadInfo info);

	void onDownloadRefresh(DownloadInfo info, int position);

	void onDownloadPause(DownloadInfo info);

	/**
	 * MultiFunDownload passes null for the stream.
	 */
	void onDownloadOver(int code, DownloadInfo info, InputStream is);

	void onInstall(DownloadInfo info);

	void onStartActivity(DownloadInfo info);
}
