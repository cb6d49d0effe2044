/*
 * Broadcasts one type's prize list from the exchange cache, or the fail action if loading throws.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Intent;

import java.util.ArrayList;

/**
 * 加载某类礼品的面值列表，广播中 data 为该列表。
 */
final class TypeListTask implements Runnable {
	private ExchangeManager manager;
	private final String type;

	TypeListTask(ExchangeManager manager, String type) {
		this.manager = manager;
		this.type = type;
	}

	@Override
	public final void run() {
		try {
			Intent intent = new Intent(ExchangeManager.actionLoadedExchangeValue);
			// The list is copied into an ArrayList so the extra goes in as a Serializable; a null
			// list makes this constructor throw, and the failure action is sent.
			intent.putExtra("data", new ArrayList(manager.exchangeCache.loadPrizeList(type)));
			manager.context.sendBroadcast(intent);
		} catch (Exception e) {
			manager.context.sendBroadcast(new Intent(ExchangeManager.actionLoadedExchangeValueFail));
			e.printStackTrace();
		}
	}
}
