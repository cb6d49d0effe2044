package com.calranix.order;

import android.view.View;

import com.lf.controler.tools.user.exchange.ExchangeManager;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * Handle expandable header
 *
 */
final class OrderExpandListener implements View.OnClickListener {
	private final String key;
	
	private final AppUtil holder;

	private OrderAdapter adapter;

	OrderExpandListener(OrderAdapter adapter,String key,AppUtil holder) {
		this.adapter = adapter;
		this.key = key;
		this.holder = holder;
	}
	
    public final void onClick(View v) {
		if (1 == ((Integer) adapter.expandStateMap.get(key)).intValue()) {
			this.holder.noOrdersView.setVisibility(View.GONE);
			this.holder.arrowView.setImageDrawable(adapter.activity.getResources()
					.getDrawable(
							ResourceUtil.getDrawableId(adapter.activity,
									"convert_activity_phonecost_rightarrow")));
			this.holder.itemListView.setVisibility(View.GONE);
			this.holder.footerLayout.setVisibility(View.GONE);
			adapter.orderFragment.setExpandState(0, key);
		} else if (((Integer) adapter.expandStateMap.get(key)).intValue() == 0) {
			if(((List) ExchangeManager.getInstance(adapter.activity).getTypeLists().get(this.holder.titleView.getText().toString())).size() == 0){
				this.holder.noOrdersView.setVisibility(View.VISIBLE);
			}
			this.holder.arrowView.setImageDrawable(adapter.activity
					.getResources()
					.getDrawable(
							ResourceUtil.getDrawableId(adapter.activity,
									"convert_order_fragment_parent_expandarrow")));
			this.holder.itemListView.setVisibility(View.VISIBLE);
			this.holder.footerLayout.setVisibility(View.VISIBLE);
			adapter.orderFragment.setExpandState(1, key);
		}
	}
}
