/*
 * Handles a click on an app cell by flipping its checkbox and reporting the new state and package
 * name to the adapter's listener.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.view.View;

final class CheckClickListener implements View.OnClickListener {

	private final int position;
	private AppSelectAdapter adapter = null;
	
	CheckClickListener(AppSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		// Without a listener the click changes nothing, and the adapter's selected list is not
		// updated here.
		if(adapter.listener!=null){
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			if(viewHolder.checkBox.isChecked()){
				viewHolder.checkBox.setChecked(false);
				adapter.listener.onSelectionChanged(false, adapter.getAppInfo(position).packageName);
			}else{
				viewHolder.checkBox.setChecked(true);
				adapter.listener.onSelectionChanged(true, adapter.getAppInfo(position).packageName);
			}
		}
	}

}
