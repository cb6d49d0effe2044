/*
 * Click handler that loads the next page of the group named key, through OrderFragment.turnPage
 * with step 1.
 */
package com.calranix.order;

import android.view.View;

/**
 * 分组的下一页
 */
final class ForwardClickListener implements View.OnClickListener {
	private OrderAdapter adapter;
	private final String key;

	ForwardClickListener(OrderAdapter adapter, String key, AppUtil holder) {
		this.adapter = adapter;
		this.key = key;
	}

	public final void onClick(View v) {
		adapter.orderFragment.turnPage(key, 1);
	}
}
