/*
 * Keeps each task's done flag under its id, and its time under the id plus _time, in the
 * task_record preferences.
 */
package com.lf.controler.tools.user.task;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 任务记录的保存：每个任务 id 记下是否完成和完成时间
 */
final class TaskRecordStore {

	private final SharedPreferences prefs;

	TaskRecordStore(Context context) {
		prefs = context.getSharedPreferences("task_record", Context.MODE_PRIVATE);
	}

	void save(TaskRecord record) {
		prefs.edit().putBoolean(record.id, record.done).putLong(record.id + "_time", record.time).commit();
	}

	/** 是否有此任务已完成的记录 */
	boolean contains(String id) {
		// Returns the stored done flag, so an unknown id and an id saved with done false both read
		// as false.
		return prefs.getBoolean(id, false);
	}
}
