/*
 * Runnable that looks up the exchange cache for a group matching key and region and reports the
 * result by broadcast: actionCashMoney when one is found, actionCashMoneyFail when none exists or
 * when any exception occurs.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Intent;

/**
 * 查找某类礼品在某地区可兑换的分类。
 */
final class CashMoneyTask implements Runnable {
	private ExchangeManager manager;
	private final String key;
	private final String region;

	CashMoneyTask(ExchangeManager manager, String key, String region) {
		this.manager = manager;
		this.key = key;
		this.region = region;
	}

	@Override
	public final void run() {
		try {
			if (manager.exchangeCache.getExchangeGroup(key, region) == null) {
				// A missing group is thrown as an exception, so it shares the failure broadcast
				// with real errors.
				throw new Exception("没有可兑换的礼品:" + key + "," + region);
			}
			manager.context.sendBroadcast(new Intent(ExchangeManager.actionCashMoney));
		} catch (Exception e) {
			manager.context.sendBroadcast(new Intent(ExchangeManager.actionCashMoneyFail));
			e.printStackTrace();
		}
	}
}
