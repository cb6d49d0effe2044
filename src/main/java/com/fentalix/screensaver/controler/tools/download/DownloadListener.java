package com.fentalix.screensaver.controler.tools.download;

/**
 * 下载任务结束的回调：params 为 (Integer 状态, DownloadTask)，状态 -3 为成功
 */
public interface DownloadListener {
	/**
	 * params[0] is an Integer status. ThemeRepository treats only -3 as success.
	 */
	void onFinished(Object... params);
}
