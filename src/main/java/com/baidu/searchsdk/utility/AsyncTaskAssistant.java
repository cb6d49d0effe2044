/*
 * Static entry points for running Runnables off the caller. execute hands work to a shared
 * executor that starts as a ParallelExecutor. postDelayed waits on a Handler, then forwards the
 * task to that same executor through PostDelayedRunnable. executeAsync runs the task through an
 * AsyncTask instead, and postDelayed requires initHandler to have run first.
 */
package com.baidu.searchsdk.utility;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AsyncTaskAssistant {
	private static final Executor defaultExecutor;

	static {
		defaultExecutor = new ParallelExecutor();
	}

	private static Handler handler;

	private static volatile Executor executor = defaultExecutor;

	private AsyncTaskAssistant() {
	}

	/**
	 * init AsyncTaskAssistant
	 */
	public static void initHandler() {
		if (handler == null) {
			// Created at most once; the no-argument Handler binds to the calling thread's Looper,
			// and delayed tasks wait on that thread.
			handler = new Handler();
		}
	}

	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}


	public static void postDelayed(Runnable runnable, long delayed) {
		if (handler == null) {
			throw new RuntimeException("Please call AsyncTaskAssistant.init() on application ui thread before execute post delay tasks.");
		}
		PostDelayedRunnable delayedRunnable = new PostDelayedRunnable(runnable);
		handler.postDelayed(delayedRunnable, delayed);
	}

	@SuppressLint("NewApi")
	public static void executeAsync(Runnable runnable) {
		RunnableHolder holder = new RunnableHolder();
		holder.runnable = runnable;
		if (CompatUtils.hasThreadPoolExecutor()) {
			new RunnableAsyncTask().executeOnExecutor(RunnableAsyncTask.THREAD_POOL_EXECUTOR,
					new RunnableHolder [] { holder });
		} else {			
		    // Looper.prepare throws if the thread already has a Looper, so it is called only when
		    // none exists; the thread keeps the prepared Looper afterwards.
		    if(Looper.myLooper() == null){
		        Looper.prepare();
		    }
			new RunnableAsyncTask().execute(new RunnableHolder [] { holder });
		}	
	}


}
