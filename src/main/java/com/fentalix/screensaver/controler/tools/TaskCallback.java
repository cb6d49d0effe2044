/*
 * Base for background-task callbacks: one start notice, then a result string labelled by a tag.
 */
package com.fentalix.screensaver.controler.tools;

/**
 * 后台任务回调：开始、结果（tag, 结果字符串，如 "success"、"change_success"、"create_fail"）
 */
public abstract class TaskCallback {

	public abstract void onStart();

	public abstract void onResult(String tag, String result);
}
