/*
 * Loads the detail for one order id through the exchange cache into manager.detail, then
 * broadcasts actionResubmitOrder. If loading throws, detail is left unchanged and
 * actionResubmitOrderFail is sent instead.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Intent;

/**
 * 按订单号重新查询结果，存入 manager.detail。
 */
final class ResubmitOrderTask implements Runnable {
	private ExchangeManager manager;
	private final String orderId;

	ResubmitOrderTask(ExchangeManager manager, String orderId) {
		this.manager = manager;
		this.orderId = orderId;
	}

	@Override
	public final void run() {
		try {
			manager.detail = manager.exchangeCache.loadDetail(orderId);
			manager.context.sendBroadcast(new Intent(ExchangeManager.actionResubmitOrder));
		} catch (Exception e) {
			manager.context.sendBroadcast(new Intent(ExchangeManager.actionResubmitOrderFail));
			e.printStackTrace();
		}
	}
}
