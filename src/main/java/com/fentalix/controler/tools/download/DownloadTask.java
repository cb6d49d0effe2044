/*
 * Download request that also carries a target file path, a task id, an overwrite flag and a
 * listener for the result.
 */
package com.fentalix.controler.tools.download;

import com.fentalix.screensaver.controler.tools.download.DownloadListener;

/**
 * 下载到文件 path 的任务；overwrite 为 false 时文件已在就不再下载
 */
public class DownloadTask extends DownloadRequest {
	public String id;
	public String path;
	public boolean overwrite;
	public DownloadListener listener;
}
