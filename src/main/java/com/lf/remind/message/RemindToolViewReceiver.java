/*
 * Turns app-notice broadcasts into items on a RemindToolView, one per package name. A new package
 * gets a RemindItem built from the app icon and description, with an OpenAppClickListener. The
 * item goes into the view's current container and the layout is dispatched again. A package
 * already present only has addMessage called on its item. Each notice records a "once_show" event
 * under the module title.
 */
package com.lf.remind.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.screensaver.view.content.util.RemindItem;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.AnimationHelper;

class RemindToolViewReceiver extends BroadcastReceiver {
	
	private RemindToolView toolView;
	
	RemindToolViewReceiver(RemindToolView toolView) {
		this.toolView = toolView;
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		String action = intent.getAction();
		if(action.equals("screen_saver_software_notice")) {
			
			String title = context.getString(ResourceUtil.getStringId(context,"module_message"));
			ApplicationInfo info = (ApplicationInfo) intent.getParcelableExtra("value");
			String data = intent.getStringExtra("description");
			Drawable drawable = info.loadIcon(context.getPackageManager());
		
			// Keyed by packageName, so a repeat notice from the same app adds no new view.
			if (toolView.views.containsKey(info.packageName)) {
				((RemindItem)toolView.views.get(info.packageName)).addMessage();
			} else {
				RemindItem item = new RemindItem(context, drawable, data);
				
				item.getView().setOnClickListener(new OpenAppClickListener(this, info, context, title));
				toolView.views.put(info.packageName, item);
				
				// When the third package arrives, the existing children move into an
				// AnimationHelper container. The null checks cover a view holding fewer than two
				// children.
				if(toolView.views.size() == 3) {
					//嵌套一层
					AnimationHelper helper = new AnimationHelper(context);
					toolView.container = helper.getContainer();
					View view0 = toolView.getChildAt(0);
					View view1 = toolView.getChildAt(1);
					toolView.removeAllViews();
					
					toolView.addView(helper.getView());
					if(view0 != null) {
						toolView.container.addView(view0);
					}
					if(view1 != null) {
						toolView.container.addView(view1);
					}
				}
				toolView.container.addView(item.getView());
				
				toolView.dispatchLayout(toolView.layout);
			}
			DataCollector.getInstance(context).recordEvent(title, "msg", "once_show");
		}
	}
}
