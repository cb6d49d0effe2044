package com.lf.controler.tools.user.task;

/**
 * 任务回调接口
 */
public interface TaskCallback {

	/**
	 * 开始
	 */
	void onTaskStart();

	/**
	 * 进度信息
	 * @param position
	 */
	void onTaskProgress(int position);
	/**
	 * 准备
	 */
	void onTaskReady();
	/**
	 * 完成
	 */
	void onTaskComplete();

	/**
	 * 失败
	 */
	void onTaskFailed();
}
