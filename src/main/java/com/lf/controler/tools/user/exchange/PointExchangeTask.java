/*
 * Exchanges points for a prize. If the user has at least the required points, it submits the order
 * and broadcasts success plus a point-minus broadcast carrying the amount and a detail text. On
 * failure it broadcasts the fail action, and in both cases it records a DataCollector event under
 * the convert module. It then uploads the point log. With too few points it sends nothing.
 */
package com.lf.controler.tools.user.exchange;

import android.content.Intent;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.user.UserManager;
import com.fentalix.screensaver.view.content.util.AppUtils;

final class PointExchangeTask implements Runnable {
	private final String account;
	private String channel;
	private ExchangeManager manager;
	private final AppUtils prize;
	private final String amount;

	PointExchangeTask(ExchangeManager manager, AppUtils prize, String amount,
			String account) {
		this.manager = manager;
		this.prize = prize;
		this.amount = amount;
		this.account = account;
		this.channel = null;
	}

	@Override
	public final void run() {
		// The channel only names the event. Any other tag leaves it null, which gives the event
		// name "null_success" or "null_fail".
		if ("QQ币".equals(prize.getTag())) {
			channel = "qq";
		} else if ("话费".equals(prize.getTag())) {
			channel = "huafei";
		}
		// Both numbers are parsed outside the try, so non-numeric points or amount text throws and
		// ends the thread with no broadcast.
		int userPoint = Integer.parseInt(UserManager.getInstance(manager.context)
				.getUserInfo().getPoints());
		int need = Integer.parseInt(amount);
		if (need <= userPoint) {
			try {
				ExchangeRecord record = manager.exchangeCache.addOrder(prize,
						account);
				record.setAmount(Integer.parseInt(amount));
                manager.context.sendBroadcast(new Intent(
                        ExchangeManager.actionSubmitOrder));
				Intent intent = new Intent("com.fentalix.user.point_minus");
				intent.putExtra("point", amount);
				intent.putExtra("detail",
						"兑换" + prize.getTag() + "使用" + amount + "金币");
				manager.context.sendBroadcast(intent);
                DataCollector.getInstance(manager.context).recordEvent(manager.convertModule, "tj",
                        channel + "_success");
			} catch (Exception e) {
				e.printStackTrace();
				manager.context.sendBroadcast(new Intent(
						ExchangeManager.actionSubmitOrderFail));
                DataCollector.getInstance(manager.context).recordEvent(manager.convertModule, "tj",
                        channel + "_fail");
			}
			// This runs after success and after failure, and its own failure is only printed.
			try {
				manager.exchangeCache.uploadLogFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		return;
	}
}
