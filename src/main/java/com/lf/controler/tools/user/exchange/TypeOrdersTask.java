/*
 * Loads one page of orders for one status, then broadcasts either the typed-loaded or the
 * typed-fail action. Whichever intent is chosen carries the status as its type extra.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Intent;

/**
 * 加载某状态订单的一页，广播中 type 为该状态。
 */
final class TypeOrdersTask implements Runnable {
	private ExchangeManager manager;
	private final String type;
	private final int pageIndex;
	private final int pageSize;

	TypeOrdersTask(ExchangeManager manager, String type, int pageIndex, int pageSize) {
		this.manager = manager;
		this.type = type;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public final void run() {
		Intent intent;
		// Stored before loading, so the new page size is kept even when the load fails.
		manager.pageSize = pageSize;
		try {
			manager.loadOrderPage(pageIndex, pageSize, type);
			intent = new Intent(ExchangeManager.actionLoadedExchangeOrderType);
		} catch (Exception e) {
			intent = new Intent(ExchangeManager.actionLoadedExchangeOrderTypeFail);
			e.printStackTrace();
		}
		intent.putExtra("type", type);
		manager.context.sendBroadcast(intent);
	}
}
