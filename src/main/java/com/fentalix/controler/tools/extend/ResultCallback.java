/*
 * Single-method callback; onComplete passes the success flag to onResult as a boxed Boolean.
 */
package com.fentalix.controler.tools.extend;

/**
 * 结果回调：实现方收 onResult(Object)，调用方也以 onComplete(boolean) 报告成败
 */
public interface ResultCallback {

	void onResult(Object result);

	default void onComplete(boolean success) {
		onResult(success);
	}
}
