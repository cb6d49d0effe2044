/*
 * Finds the catalogue item of the requested type whose code equals valueCode and, unless the
 * region is null or blank, whose region equals it. It then submits an order for that item and
 * broadcasts the cash-money action. Any failure, including no match, broadcasts the cash-money
 * fail action instead.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Intent;

import com.fentalix.screensaver.view.content.util.AppUtils;

import java.util.Iterator;
import java.util.List;

final class PrizeRedeemTask implements Runnable {
	private final String region;
	private final String account;
	private ExchangeManager manager;
	private final String typeKey;
	private final String valueCode;

	PrizeRedeemTask(ExchangeManager manager, String typeKey, String region,
			String valueCode, String account) {
		this.manager = manager;
		this.typeKey = typeKey;
		this.region = region;
		this.valueCode = valueCode;
		this.account = account;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void run() {
		try {
			// An unknown type key gives a null list, and the iterator call on it throws into the
			// fail branch.
			List<ExchangeItem> typeItems = (List<ExchangeItem>) manager.exchangeCache.loadCache()
					.getGroups().get(typeKey);
			AppUtils prize = null;
			for (Iterator iterator = typeItems.iterator(); iterator.hasNext();) {
				ExchangeItem item = (ExchangeItem) iterator.next();
				if ((region != null && !"".equals(region.trim()) && !item.getRegion().equals(region))
						|| !item.getCode().equals(valueCode)) {
					continue;
				}
				prize = new AppUtils();
				prize.setLabel(item.getLabel());
				// With a blank region any item's region qualifies, and that item's own region
				// becomes the prize region.
				if (region == null || "".equals(region.trim())) {
					prize.setUrl(item.getRegion());
				} else {
					prize.setUrl(region);
				}
				break;
			}
			if (prize == null) {
				throw new Exception("没有找到相应的兑换奖品");
			}
			manager.exchangeCache.addOrder(prize, account);
			manager.context.sendBroadcast(new Intent(
					ExchangeManager.actionCashMoney));
		} catch (Exception e) {
			manager.context.sendBroadcast(new Intent(
					ExchangeManager.actionCashMoneyFail));
			e.printStackTrace();
		}
	}
}
