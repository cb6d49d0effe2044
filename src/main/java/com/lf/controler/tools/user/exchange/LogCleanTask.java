/*
 * Uploads the leftover log file of its ExchangeCache when the network is connected, and deletes
 * the file only if the upload reports success.
 */
package com.lf.controler.tools.user.exchange;

import com.calranix.order.AppUtil;

final class LogCleanTask implements Runnable {
	private ExchangeCache owner;

	LogCleanTask(ExchangeCache cache) {
		owner = cache;
	}

	@Override
	public final void run() {
		boolean networkAvailable = AppUtil.isNetworkConnected(owner.context);
		if (!networkAvailable) {
			return;
		}
		boolean result = owner.client.uploadLog(owner.logFile);
		if (result) {
			owner.logFile.delete();
		}
	}
}
