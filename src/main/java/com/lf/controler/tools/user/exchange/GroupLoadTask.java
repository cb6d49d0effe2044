/*
 * Reloads the summary groups from ExchangeCache into the manager's shared groups list and
 * broadcasts the loaded or the failed type action.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Intent;

import java.util.List;

final class GroupLoadTask implements Runnable{
	private ExchangeManager manager;

	GroupLoadTask(ExchangeManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		try {
			List list = manager.exchangeCache.getAllGroups();
			// The list is replaced only after getAllGroups succeeds, so a failure keeps the
			// previous groups.
			manager.groups.clear();
			manager.groups.addAll(list);
			manager.context.sendBroadcast(new Intent(ExchangeManager.actionLoadedExchangeType));
		} catch (Exception e) {
			manager.context.sendBroadcast(new Intent(ExchangeManager.actionLoadedExchangeTypeFail));
			e.printStackTrace();
		}
		return;
	}
}
