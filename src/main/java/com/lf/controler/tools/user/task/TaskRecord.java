/*
 * Holds one task's id, completion flag and time, filled through package-private setters.
 */
package com.lf.controler.tools.user.task;

/**
 * 任务记录
 */
final class TaskRecord {
	String id;
	boolean done;
	long time;

	void setId(String id) {
		this.id = id;
	}

	void setDone(boolean done) {
		this.done = done;
	}

	void setTime(long time) {
		this.time = time;
	}
}
