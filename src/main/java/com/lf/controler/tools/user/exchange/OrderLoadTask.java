/*
 * Fills the order lists off the caller's thread by loading the same page for three statuses, one
 * after another, through ExchangeManager.loadOrderPage. Only when all three return is the success
 * action broadcast. The first exception skips the remaining statuses and broadcasts the failure
 * action instead.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Intent;

/**
 * 加载三种状态订单的同一页（初始化订单列表）。
 */
final class OrderLoadTask implements Runnable {
	private ExchangeManager manager;
	private final int pageSize;
	private final int pageIndex;

	OrderLoadTask(ExchangeManager manager, int pageSize, int pageIndex) {
		this.manager = manager;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	@Override
	public final void run() {
		// 删除订单后按这个每页数重新加载
		manager.pageSize = pageSize;
		try {
			manager.loadOrderPage(pageIndex, pageSize, "审核未通过");
			manager.loadOrderPage(pageIndex, pageSize, "未充值");
			manager.loadOrderPage(pageIndex, pageSize, "已充值");
			manager.context.sendBroadcast(new Intent(ExchangeManager.actionLoadedExchangeOrderInit));
		} catch (Exception e) {
			manager.context.sendBroadcast(new Intent(ExchangeManager.actionLoadedExchangeOrderInitFail));
			e.printStackTrace();
		}
	}
}
