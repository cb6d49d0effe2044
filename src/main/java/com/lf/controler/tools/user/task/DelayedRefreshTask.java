/*
 * Runs on a thread started by HasAppInstall: it waits eight seconds, then asks the ad wrapper to
 * query points with the receiver's stored context.
 */
package com.lf.controler.tools.user.task;

/**
 * 延时8s刷新广告开关
 */
final class DelayedRefreshTask implements Runnable {
	
	private static final long WAIT_TOTAL_SEC = 8L;
	private HasAppInstall receiver;
	
	DelayedRefreshTask(HasAppInstall receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		try {
			// The wait is 8 × 1000 = 8000 ms; an interrupt only ends the wait early, and the query
			// still runs.
			Thread.sleep(WAIT_TOTAL_SEC * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		com.fentalix.da.wrapper.DAWrapper.getInstance(receiver.context).queryPoints(receiver.context);
	}

}
