/*
 * Shows one page of a group's ExchangeOrder items, each as one line of type, value, unit and
 * creation time. The per-row delete button appears only after setData has supplied a fragment, and
 * a tap sends the order straight to ExchangeManager.deleteOrder.
 */
package com.calranix.order;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;
import com.lf.controler.tools.user.exchange.ExchangeManager;
import com.lf.controler.tools.user.exchange.ExchangeOrder;

import java.util.HashMap;
import java.util.List;

/**
 * 一个分组中当前页的订单。审核未通过的分组（设置了订单页面）每项可删除，删除后返还积分。
 */
final class ChildOrderAdapter extends ArrayAdapter {
	private final int layoutId;
	private OrderFragment orderFragment;

	ChildOrderAdapter(Activity activity, int layoutId, List orders) {
		super(activity, layoutId, orders);
		this.layoutId = layoutId;
	}

	/**
	 * Only the fragment is kept; a non-null one turns delete buttons on for rows bound afterwards.
	 */
	final void setData(OrderFragment fragment, HashMap childs) {
		this.orderFragment = fragment;
	}

	@Override
	public final View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		}
		final ExchangeOrder order = (ExchangeOrder) getItem(position);
		((TextView) v.findViewById(ResourceUtil.getId(getContext(), "convert_order_item_text"))).setText(
				order.getType() + order.getValue() + order.getUnit() + "  "
						+ DateFormat.format("yyyy-MM-dd kk:mm", order.getCreateDate()));
		View delete = v.findViewById(ResourceUtil.getId(getContext(), "convert_order_item_delete"));
		// Set on every bind because a recycled row may carry the other state.
		delete.setVisibility(orderFragment == null ? View.GONE : View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The list changes later, when OrderFragment receives actionDeleteOrder and
				// notifies its adapter.
				ExchangeManager.getInstance(getContext()).deleteOrder(order);
			}
		});
		return v;
	}
}
