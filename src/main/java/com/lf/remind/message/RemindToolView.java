/*
 * A vertical layout that registers a not-exported receiver for screen_saver_software_notice in its
 * constructor. It keeps per-app views in the views map, and the size of that map picks the layout
 * callback.
 */
package com.lf.remind.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * 应用的消息提醒显示：每个应用一行
 */
public class RemindToolView extends LinearLayout {

	HashMap views;
	private BroadcastReceiver receiver;
	LinearLayout container = this;
	public RemindLayoutCallback layout;

	public RemindToolView(Context context, AttributeSet attrs) {
		super(context, attrs);

		//设置竖向方向
		setOrientation(VERTICAL);
		views = new HashMap();

		//应用消息
		IntentFilter filter = new IntentFilter();
		filter.addAction("screen_saver_software_notice");
		receiver = new RemindToolViewReceiver(this);
		getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * 按当前消息数量通知布局
	 * @param layout
	 */
	public final void dispatchLayout(RemindLayoutCallback layout) {
		// Uses the parameter, not the public layout field. A null argument does nothing; for
		// example, three entries in views call onMoreItems.
		if(layout != null) {
			if(views.size() == 0) {
				layout.onNoItem();
			}else if(views.size() == 1) {
				layout.onOneItem();
			}else if(views.size() == 2) {
				layout.onTwoItems();
			} else if(views.size() > 2) {
				layout.onMoreItems();
			}
		}
	}
}
