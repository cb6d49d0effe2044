package com.fentalix.controler.tools;

/**
 * 声音、字体等资源文件的来源标记（FileLoader.findFile 的第二个参数）
 */
public class AudioTool {

	/** 来源：磁盘上的文件 */
	public static final int fileSource = 1;
}
