/*
 * Executor that hands each task to a cached thread pool, which reuses idle threads and creates new
 * ones without a fixed limit, so tasks run concurrently.
 */
package com.baidu.searchsdk.utility;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 并行执行任务的线程池
 */
final class ParallelExecutor implements Executor {

	private final ExecutorService pool = Executors.newCachedThreadPool();

	@Override
	public void execute(Runnable command) {
		pool.execute(command);
	}
}
