/*
 * Vertical list of pushed entry items. The constructor registers RemindSpecialToolViewReceiver,
 * which adds items to container and to the views map, then creates a PushMessageLoader.
 * dispatchLayout turns the map size into a callback on the layout hook.
 */
package com.lf.remind.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * 带有渠道的消息提醒显示
 */
public class RemindSpecialToolView extends LinearLayout {

	HashMap views;
	private BroadcastReceiver receiver;
	LinearLayout container = this;
	public RemindLayoutCallback layout;
	
	public RemindSpecialToolView(Context context, AttributeSet attrs) {
		super(context, attrs);

		//设置竖向方向
		setOrientation(VERTICAL);
		views = new HashMap();

		//消息推送
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lf.remind.push.msg");
		receiver = new RemindSpecialToolViewReceiver(this);
		getContext().registerReceiver(receiver,filter);

		//构造消息推送广告
		new com.lf.remind.message.push.PushMessageLoader(context);
	}

	/**
	 * 按当前消息数量通知布局
	 * @param layout
	 */
	public final void dispatchLayout(RemindLayoutCallback layout) {
		if(layout != null) {
			// Map size picks the callback: 0 gives onNoItem, 1 onOneItem, 2 onTwoItems and 3 or
			// more onMoreItems; a null layout gets none.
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
