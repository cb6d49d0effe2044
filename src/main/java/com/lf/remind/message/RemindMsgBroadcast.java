/*
 * Receiver behind MsgRemindView that fills its icon from one of two broadcasts and then asks the
 * view to show. An app notice carries an ApplicationInfo whose icon is used. A push message takes
 * the icon entry that PushMessageLoader left in a static field.
 */
package com.lf.remind.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lf.remind.message.push.PushMessageLoader;
import com.fentalix.controler.tools.entry.match.Entry;

/**
 * 消息提醒
 */
class RemindMsgBroadcast extends BroadcastReceiver {

	private MsgRemindView view;
	
	RemindMsgBroadcast(MsgRemindView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("screen_saver_software_notice")) {
			ApplicationInfo info = (ApplicationInfo) intent.getParcelableExtra("value");
			Drawable drawable = info.loadIcon(context.getPackageManager());
			
			view.icon.setBackgroundDrawable(drawable);

			view.visible = true;
			view.show();
		} else if (action.equals("com.lf.remind.push.msg")) {
			Entry entry= PushMessageLoader.pendingIconEntry;
			// Clearing the static before use means each pending entry is shown once; a broadcast
			// with no entry waiting does nothing.
			if(entry != null) {
				//清掉静态的对象
				PushMessageLoader.pendingIconEntry = null;
				
				Drawable drawable = new BitmapDrawable(entry.getRealImage(context));
				view.icon.setBackgroundDrawable(drawable);
				
				view.visible = true;
				view.show();
			}
		}
	}
}
