/*
 * Runs added tasks one at a time, in the order added, on a single thread that carries the given
 * name.
 */
package com.fentalix.controler.tools.extend;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 请求队列：加入的任务在一条以 name 命名的后台线程上依次执行
 */
public class RequestQueue {

	private final ExecutorService executor;

	public RequestQueue(final String name) {
		executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, name);
			}
		});
	}

	/**
	 * Returns at once; the task runs later on the queue's thread.
	 */
	public void add(Runnable task) {
		executor.execute(task);
	}
}
