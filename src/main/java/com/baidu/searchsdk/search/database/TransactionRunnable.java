/*
 * Executor job that opens the writable database on the executor thread, then runs one DatabaseTask
 * inside its transaction.
 */
package com.baidu.searchsdk.search.database;

class TransactionRunnable implements Runnable {
		
	final BaseDatabaseControl control;
	final DatabaseTask task;
	
	TransactionRunnable(BaseDatabaseControl control, DatabaseTask task) {
		this.control = control;
		this.task = task;
	}
	
	@Override
	public void run() {
		task.runInTransaction(control.dbHelper.getWritableDatabase());
	}
	
}
