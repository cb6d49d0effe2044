package com.fentalix.controler.tools.download;

/**
 * 一次请求：tag 标识请求（同 tag 的请求进行中时不重复发），timeout 为连接和读取超时（毫秒）
 */
public class DownloadRequest extends DownloadInfo {
	public String tag;
	public boolean background;
	/**
	 * In milliseconds. Nothing in this class checks the range, so the code that uses the value
	 * decides what zero means.
	 */
	public long timeout;
}
