/*
 * Submits one order through the exchange cache and broadcasts actionSubmitOrder when submitOrder
 * returns true, or actionSubmitOrderFail when it returns false.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Intent;

final class SubmitOrderTask implements Runnable {
	private ExchangeManager manager;
	private final ExchangeOrder order;

	SubmitOrderTask(ExchangeManager manager, ExchangeOrder order) {
		this.manager = manager;
		this.order = order;
	}

	@Override
	public final void run() {
		manager.context.sendBroadcast(new Intent(manager.exchangeCache.submitOrder(order)
				? ExchangeManager.actionSubmitOrder : ExchangeManager.actionSubmitOrderFail));
	}
}
