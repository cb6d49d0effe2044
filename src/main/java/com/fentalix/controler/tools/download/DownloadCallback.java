package com.fentalix.controler.tools.download;

import java.io.InputStream;

/**
 * 请求结束的回调。status：-3 成功（payload 为返回内容），-4 连接或服务器错误，-5 传输中断，-6 同 tag 的请求正在进行（本次未发）
 */
public abstract class DownloadCallback {
	/**
	 * In DownloadManager.execute, payload is null unless status is -3.
	 */
	public abstract void onDownloadOver(int status, DownloadRequest request, InputStream payload);
}
