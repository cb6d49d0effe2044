/*
 * Shows the user's orders in three fixed groups, five per page. The adapter shares two maps with
 * this fragment: expandStates per group, and animFlags, set to 1 by turnPage while a page loads
 * and back to 0 by any broadcast naming that group in its type extra. The list gets its adapter
 * only when the first load's init broadcast arrives; later loads and deletes refresh it, and
 * failures refresh and toast.
 */
package com.calranix.order;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.fentalix.controler.tools.user.UserManager;
import com.lf.controler.tools.user.exchange.ExchangeManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单：审核未通过、未充值、已充值三个可展开的分组，每组分页显示。
 */
public final class OrderFragment extends Fragment {
	/** 每页订单数 */
	static final int PAGE_SIZE = 5;

	private OrderAdapter adapter;
	private ListView listView;
	private final HashMap expandStates = new HashMap();
	private final HashMap animFlags = new HashMap();

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A reply naming a group clears its flag whatever the action.
			if (intent.getStringExtra("type") != null) {
				animFlags.put(intent.getStringExtra("type"), 0);
			}
			if (ExchangeManager.actionLoadedExchangeOrderInit.equals(action)) {
				listView.setAdapter(adapter);
			} else if (ExchangeManager.actionLoadedExchangeOrderType.equals(action)
					|| ExchangeManager.actionDeleteOrder.equals(action)) {
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetChanged();
				Toast.makeText(context, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 删除订单后返还积分的广播由 UserManager 接收
		UserManager.getInstance(getActivity());
		// These names key both maps and are the type passed to loadOrdersByType;
		// RefreshClickListener passes a row's title as this key.
		List groups = Arrays.asList("审核未通过", "未充值", "已充值");
		for (Object group : groups) {
			expandStates.put(group, 0);
			animFlags.put(group, 0);
		}
		// The cast expects a FragmentActivity host such as OrderActivity.
		adapter = new OrderAdapter((FragmentActivity) getActivity(), groups);
		adapter.setData(this, new HashMap(), animFlags, expandStates);
		listView = new ListView(getActivity());
		IntentFilter filter = new IntentFilter(ExchangeManager.actionLoadedExchangeOrderInit);
		filter.addAction(ExchangeManager.actionLoadedExchangeOrderInitFail);
		filter.addAction(ExchangeManager.actionLoadedExchangeOrderType);
		filter.addAction(ExchangeManager.actionLoadedExchangeOrderTypeFail);
		filter.addAction(ExchangeManager.actionDeleteOrder);
		filter.addAction(ExchangeManager.actionDeleteOrderFail);
		getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		ExchangeManager.getInstance(getActivity()).loadOrders(1, PAGE_SIZE);
		return listView;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	/** 展开(1)或收起(0)一个分组 */
	public final void setExpandState(int state, String group) {
		// Only records the value; nothing is redrawn here.
		expandStates.put(group, state);
	}

	/** 重新加载分组的当前页(step 0)、下一页(1)或上一页(-1) */
	final void turnPage(String group, int step) {
		ExchangeManager manager = ExchangeManager.getInstance(getActivity());
		animFlags.put(group, 1);
		// getCurrentPages must hold an Integer for the group; at page 2, step -1 loads page 1.
		manager.loadOrdersByType(((Integer) manager.getCurrentPages().get(group)).intValue() + step,
				PAGE_SIZE, group);
	}
}
