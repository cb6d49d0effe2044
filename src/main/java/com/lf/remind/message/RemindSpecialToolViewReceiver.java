/*
 * Turns each push-message broadcast into a RemindItem on RemindSpecialToolView. It takes and
 * clears the entry that PushMessageLoader left in a static field. It builds an item from the
 * entry's text and image, with an EntryClickListener, and stores it in the view's map by entry id.
 * It adds the item to the current container, records a show event and dispatches the layout again.
 */
package com.lf.remind.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lf.remind.message.push.PushMessageLoader;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.screensaver.view.content.util.RemindItem;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.AnimationHelper;

class RemindSpecialToolViewReceiver extends BroadcastReceiver {
	
	RemindSpecialToolView toolView;
	
	RemindSpecialToolViewReceiver(RemindSpecialToolView toolView) {
		this.toolView = toolView;
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		String action = intent.getAction();
		if(action.equals("com.lf.remind.push.msg")) {
			Entry entry= PushMessageLoader.pendingEntry;
			if(entry != null) {
				//清掉静态的对象
				PushMessageLoader.pendingEntry = null;
				
				String data = entry.getText();
				Drawable drawable = new BitmapDrawable(entry.getRealImage(context));
				
				RemindItem item = new RemindItem(context, drawable, data);
				
				item.getView().setOnClickListener(new EntryClickListener(this, context, entry));
				toolView.views.put(entry.getId(), item);
				
				// When the map reaches three entries, the first two children move into an
				// AnimationHelper container that takes their place, and later items go into it.
				// Because the map is keyed by entry id, a repeated id doesn't raise the count.
				if(toolView.views.size() == 3) {
					//嵌套一层
					AnimationHelper helper = new AnimationHelper(context);
					toolView.container = helper.getContainer();
					View view0 = toolView.getChildAt(0);
					View view1 = toolView.getChildAt(1);
					toolView.removeAllViews();
					
					toolView.addView(helper.getView());
					toolView.container.addView(view0);
					toolView.container.addView(view1);
				}
				toolView.container.addView(item.getView());
				
				//统计展示事件
				DataCollector.getInstance(context).sendEvent(context.getResources().getString(ResourceUtil.getStringId(context,"module_ts")), "msgpushshow");
				
				toolView.dispatchLayout(toolView.layout);
			}
		}
	}
}
