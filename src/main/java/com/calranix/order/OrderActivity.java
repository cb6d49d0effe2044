/*
 * Hosts OrderFragment in the activity's content area.
 */
package com.calranix.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 我的订单：承载订单页面
 */
public final class OrderActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的订单");
		// After recreation the framework restores the fragment, so adding again would stack a
		// second one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new OrderFragment()).commit();
		}
	}
}
