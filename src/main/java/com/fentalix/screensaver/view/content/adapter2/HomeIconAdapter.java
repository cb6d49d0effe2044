/*
 * Shows one fixed-size icon for each ScreenGroup. Each bind asks ResourceManager for the group
 * icon at iconWidth by iconHeight and sets the returned bitmap right away. When a load finishes,
 * HomeIconLoadListener calls the RefreshListener registered through setCallback, so the owner can
 * redraw the list.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

public final class HomeIconAdapter extends ArrayAdapter {
	private int iconWidth;
	private int iconHeight;
	/**
	 * HomeIconHandler reads and clears this value. A nonzero value means a refresh is pending.
	 */
	int refreshFlag;
	/**
	 * Null until setCallback is called. HomeIconLoadListener checks for null before using it.
	 */
	RefreshListener callback;

	public HomeIconAdapter(Context context, int width, int height, List objects) {
		super(context, 0, objects);
		this.refreshFlag = 0;
		// A Handler made without a Looper argument binds to the calling thread, so this
		// constructor must run on a thread that has a Looper, such as the main thread.
		new HomeIconHandler(this);
		this.iconWidth = width;
		this.iconHeight = height;

	}

	public void setCallback(RefreshListener callback) {
		this.callback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeIconViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId((getContext()), "layout_home_icon"), null);
			// Every cell gets the same fixed pixel size given to the constructor.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(iconWidth, iconHeight);
			convertView.setLayoutParams(params);
			viewHolder = new HomeIconViewHolder(this);
			viewHolder.image = (ImageView) convertView.findViewById(ResourceUtil.getViewId((getContext()), "home_icon_image"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HomeIconViewHolder) convertView.getTag();
		}

		ResourceManager manager = ResourceManager.getInstance(getContext());
		// Runs on every bind, recycled or not, with a new listener each time. The bitmap returned
		// now is shown at once.
		Bitmap bitmap = manager.loadGroupIcon((ScreenGroup) getItem(position), iconWidth, iconHeight, new HomeIconLoadListener(this));
		viewHolder.image.setImageBitmap(bitmap);

		return convertView;
	}

}
