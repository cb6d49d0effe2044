/*
 * Immutable task description built from the task list JSON: its id, its type, its reward points
 * and the entry that is its target.
 */
package com.fentalix.entrance.task.bean;

import com.fentalix.controler.tools.entry.match.Entry;

/**
 * 一个赚积分任务：类型 datask（广告墙）、down（下载安装）、register（打开应用），完成可得的积分，任务目标的入口
 */
public class TaskInfo {
	private final String id;
	private final String type;
	private final int points;
	private final Entry target;

	public TaskInfo(String id, String type, int points, Entry target) {
		this.id = id;
		this.type = type;
		this.points = points;
		this.target = target;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public int getPoints() {
		return points;
	}

	public Entry getTarget() {
		return target;
	}
}
