/*
 * Mutable box that carries a Runnable into RunnableAsyncTask.
 */
package com.baidu.searchsdk.utility;

final class RunnableHolder {
	Runnable runnable;
}
