/*
 * Plain holder for one download address, with no behavior.
 */
package com.fentalix.controler.tools.download;

/**
 * 一个下载的信息：地址
 */
public class DownloadInfo {
	public String url;
}
