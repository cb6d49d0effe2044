/*
 * Shows one page of up to twenty installed apps as icon cells with checkboxes, ticking each cell
 * whose package name is in the shared selected list. The constructor copies the page slice out of
 * the full app list. getView binds a cell and attaches a CheckClickListener, which toggles the box
 * and reports the change through the SelectionListener given to setListener.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public final class AppSelectAdapter extends ArrayAdapter {
	
	private List pageApps;
	private int pageSize;
	private Context context;
	private List selectedPackages;
	private PackageManager packageManager;
	SelectionListener listener;
	
	/**
	 * position is a page number. The slice starts at pageSize*position and stops after twenty
	 * items or at the list end, so page 2 of 45 apps holds indexes 40 to 44, and a page past the
	 * end is empty.
	 */
	public AppSelectAdapter(Context context,int textViewResourceId, int position, List apps, List selectedPackages){
		super(context, 0, apps);
		this.context = context;
		this.pageSize = 20;
		int index = pageSize*position;
		int count = index+pageSize;
		packageManager = this.context.getPackageManager();
		pageApps = new ArrayList();
		this.selectedPackages = selectedPackages;
		
		while(index < apps.size()&& index < count){
			pageApps.add(apps.get(index));
			index++;
		}
	}
	
	public final ApplicationInfo getAppInfo(int position) {
		return (ApplicationInfo) pageApps.get(position);
	}
	
	public final void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Counts only the page slice, not the full list passed to the superclass.
	 */
	@Override
	public int getCount() {
		return pageApps.size();
	}

	@Override
	public Object getItem(int position) {
		return getAppInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_icon_item_selector"), null);

			viewHolder.checkBox = (CheckBox)convertView.findViewById(ResourceUtil.getId(context, "icon_item_selector_checkbox"));
			viewHolder.icon = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "icon_item_selector_image"));
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		
		// Set on every bind, because a recycled cell keeps the previous app's check state.
		if(selectedPackages.contains(getAppInfo(position).packageName)){
			viewHolder.checkBox.setChecked(true);
		}else{
			viewHolder.checkBox.setChecked(false);
		}
		
		viewHolder.icon.setImageDrawable(getAppInfo(position).loadIcon(packageManager));
		
		// A fresh listener per bind ties the click to this row's current position.
		convertView.setOnClickListener(new CheckClickListener(this, position));
		return convertView;
	}
	
	
}
