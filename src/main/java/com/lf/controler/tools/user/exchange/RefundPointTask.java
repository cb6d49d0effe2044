/*
 * Deletes an order through ExchangeManager's exchangeCache and then refunds it. The task works out
 * the points from the matching cached item, sends them in the point_plus broadcast, logs a
 * data-collection event and broadcasts a refreshed 审核未通过 order list. If the deletion or the
 * loading of the item cache fails, actionDeleteOrderFail is broadcast instead.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Intent;

import com.fentalix.controler.tools.datacollect.DataCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 将订单金额转换成积分返还给用户的线程
 */
final class RefundPointTask implements Runnable {
	private ExchangeManager service;
	private final ExchangeOrder order;
	
	RefundPointTask(ExchangeManager service, ExchangeOrder order) {
		this.service = service;
		this.order = order;
	}

	@Override
	public final void run() {
		if (service.exchangeCache.deleteOrder(order)) {// 删除成功
			OrderGroupMap items = null;
			try {
				items = service.exchangeCache.loadCache();
			} catch (Exception e) {
				e.printStackTrace();
				service.context.sendBroadcast(new Intent(
						ExchangeManager.actionDeleteOrderFail));
				return;
			}
			// Scans the items of the order's type; the last one whose code equals the order's
			// value sets the per-unit points as value × rate / code, truncated. E.g. item value
			// 100, rate 2.0 and code "10" give 20 per unit, so an order of value 10 refunds 200.
			List itemList = (List) items.getGroups().get(order.getType());
			int count = itemList.size();
			int pointCount = -1;
			for (int i = 0; i < count; i++) {
				ExchangeItem item = (ExchangeItem) itemList.get(i);
				if (item.getCode().equals(String.valueOf(order.getValue()))) {
					pointCount = (int) (item.getValue() * item.getRate() / Integer.parseInt(item.getCode()));
				}
			}
			// Without a matching item nothing more is broadcast, neither the points nor the
			// refreshed list.
			if (pointCount == -1) {// 未获得该礼品单位积分
				return;
			}
			String quantity = String.valueOf(order.getValue() * pointCount);
			Intent pointIntent = new Intent(
					"com.fentalix.user.point_plus");
			pointIntent.putExtra("point", quantity);
			pointIntent.putExtra("detail", "删除订单，返回" + quantity + "积分:兑换"
					+ order.getType() + order.getValue() + order.getUnit()); // 积分添加记录
			service.context.sendBroadcast(pointIntent);

			// 数据收集
			DataCollector.getInstance(service.context).recordEvent(
					service.convertModule, "tj", "return_point" + quantity);

			Intent listIntent = new Intent(ExchangeManager.actionDeleteOrder);
			ArrayList sourceList = null;
			try {
				// First reloads the current page of the 审核未通过 category; if that throws, the cached
				// list for that category is sent with this order removed.
				sourceList = (ArrayList) service.loadOrderPage(((Integer) service.currentPages.get("审核未通过")).intValue(), service.pageSize, "审核未通过");
				listIntent.putExtra("data",
						sourceList);
			} catch(Exception e){
				sourceList = (ArrayList) service.exchangeCache.getTypeLists().get("审核未通过");
				sourceList.remove(order);
				listIntent.putExtra("data",
						sourceList);
				e.printStackTrace();
			}
			service.context.sendBroadcast(listIntent);

		} else {
			service.context.sendBroadcast(new Intent(
					ExchangeManager.actionDeleteOrderFail));
		}
	}
}
