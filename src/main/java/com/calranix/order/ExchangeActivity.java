/*
 * Exchanges points for a gift. onCreate shows the points, registers for ExchangeManager and point
 * broadcasts, then asks for the gift groups, whose titles fill a single-choice list. Submit checks
 * the pending flag, the face value, the account against the group's pattern and the total cost
 * against the user's points, then sets pending and calls exchangePoints. Broadcasts show the
 * result, clear pending on failure or on a point deduction, and each one refreshes the points
 * line.
 */
package com.calranix.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.controler.tools.user.UserManager;
import com.fentalix.screensaver.view.content.util.AppUtils;
import com.fentalix.tool.ResourceUtil;
import com.lf.controler.tools.user.exchange.ExchangeGroup;
import com.lf.controler.tools.user.exchange.ExchangeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换：选一类礼品，填账号（手机号或QQ号）和面值，用积分兑换。
 */
public final class ExchangeActivity extends Activity {
	private ExchangeManager manager;
	private ExchangeGroup group;
	private ListView groupsView;
	private TextView pointsView;
	private TextView resultView;
	/** 已提交、还未扣除积分的兑换：这时不再接受新的兑换 */
	private boolean pending;

	/**
	 * Reads points from UserManager when it runs, so a posted run shows the value after the
	 * current broadcast is handled.
	 */
	private final Runnable showPoints = new Runnable() {
		public void run() {
			pointsView.setText("我的积分：" + UserManager.getInstance(ExchangeActivity.this).getUserInfo().getPoints());
		}
	};

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ExchangeManager.actionLoadedExchangeType.equals(action)) {
				List titles = new ArrayList();
				for (Object o : manager.getGroups()) {
					ExchangeGroup g = (ExchangeGroup) o;
					// Titles follow getGroups order, so list position i is group i when an item is
					// clicked.
					titles.add(g.getTitle() + "（" + g.getCount() + "积分/" + g.getUnit() + "）");
				}
				groupsView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, titles));
			} else if (ExchangeManager.actionLoadedExchangeTypeFail.equals(action)) {
				resultView.setText("礼品加载失败");
			} else if (ExchangeManager.actionSubmitOrder.equals(action)) {
				resultView.setText("兑换成功");
			} else if (ExchangeManager.actionSubmitOrderFail.equals(action)) {
				resultView.setText("兑换失败");
				// Failure clears pending at once; success leaves it set until point_minus arrives.
				pending = false;
			} else if ("com.fentalix.user.point_minus".equals(action)) {
				pending = false;
			}
			// 积分变动的广播在兑换结果之后
			pointsView.post(showPoints);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "convert_exchange_activity"));
		manager = ExchangeManager.getInstance(this);
		pointsView = (TextView) findViewById(ResourceUtil.getId(this, "convert_exchange_points"));
		resultView = (TextView) findViewById(ResourceUtil.getId(this, "convert_exchange_result"));
		groupsView = (ListView) findViewById(ResourceUtil.getId(this, "convert_exchange_groups"));
		final EditText accountView = (EditText) findViewById(ResourceUtil.getId(this, "convert_exchange_account"));
		final EditText amountView = (EditText) findViewById(ResourceUtil.getId(this, "convert_exchange_amount"));
		groupsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				group = (ExchangeGroup) manager.getGroups().get(position);
			}
		});
		findViewById(ResourceUtil.getId(this, "convert_exchange_submit")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String value = amountView.getText().toString().trim();
				// Ignores taps while an exchange waits for its deduction.
				if (pending) {
					return;
				}
				String account = accountView.getText().toString().trim();
				// One to nine digits stay below Integer.MAX_VALUE (999999999 < 2147483647), so
				// parseInt can't overflow; empty or signed input is refused.
				if (group == null || !value.matches("\\d{1,9}")) {
					resultView.setText("请选择礼品并填写面值");
					return;
				}
				if (!account.matches(group.getStringVerify())) {
					resultView.setText("账号格式不对，请填写正确的" + ("QQ币".equals(group.getTitle()) ? "QQ号" : "手机号"));
					return;
				}
				// Multiplying as long avoids int overflow: count 1000 × 999999999 is about 1e12;
				// count 100 × value 10 gives 1000.
				long need = (long) group.getCount() * Integer.parseInt(value);
				if (need > Integer.parseInt(UserManager.getInstance(ExchangeActivity.this).getUserInfo().getPoints())) {
					resultView.setText("积分不足");
					return;
				}
				resultView.setText("");
				// Set before the request, so a second tap is ignored however fast the reply comes.
				pending = true;
				AppUtils prize = manager.buildPrize(group, value + group.getUnit(), "全国");
				manager.exchangePoints(prize, account, String.valueOf(need));
			}
		});
		findViewById(ResourceUtil.getId(this, "convert_exchange_orders")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ExchangeActivity.this, OrderActivity.class));
			}
		});
		IntentFilter filter = new IntentFilter(ExchangeManager.actionLoadedExchangeType);
		filter.addAction(ExchangeManager.actionLoadedExchangeTypeFail);
		filter.addAction(ExchangeManager.actionSubmitOrder);
		filter.addAction(ExchangeManager.actionSubmitOrderFail);
		filter.addAction("com.fentalix.user.point_minus");
		filter.addAction("com.fentalix.user.point_plus");
		// 先有 UserManager（它先收到扣除积分的广播），再收兑换结果
		showPoints.run();
		// Not exported, so only this app's broadcasts arrive.
		registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		// Requested after registering, so the loaded broadcast can't be missed.
		manager.loadGroups();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
