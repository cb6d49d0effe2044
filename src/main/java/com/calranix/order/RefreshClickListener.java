/*
 * Reloads the current page of a row's group, taking the row title as group name, and spins the
 * refresh icon.
 */
package com.calranix.order;

import android.view.View;

/**
 * 刷新分组当前页
 */
final class RefreshClickListener implements View.OnClickListener {
	private OrderAdapter adapter;
	private final AppUtil holder;

	RefreshClickListener(OrderAdapter adapter, AppUtil holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public final void onClick(View v) {
		holder.refreshButton.startAnimation(adapter.refreshAnimation);
		// Step 0 keeps the page.
		adapter.orderFragment.turnPage(holder.titleView.getText().toString(), 0);
	}
}
