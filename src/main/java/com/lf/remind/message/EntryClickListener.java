/*
 * Click handler for a pushed entry item. It launches the entry with EntryLauncher, then resets the
 * owning RemindSpecialToolView: it removes every child, points container back at the view itself,
 * replaces the item map with an empty one and reports the no-item layout.
 */
package com.lf.remind.message;

import android.content.Context;
import android.view.View;

import com.fentalix.controler.tools.entry.EntryLauncher;
import com.fentalix.controler.tools.entry.match.Entry;

import java.util.HashMap;

/**
 * 点击图标
 */
final class EntryClickListener implements View.OnClickListener {
	
	private RemindSpecialToolViewReceiver owner;

	private final Context context;
	private final Entry entry;

	EntryClickListener(RemindSpecialToolViewReceiver owner, Context context, Entry entry) {
		this.owner = owner;
		this.context = context;
		this.entry = entry;
	}

	/**
	 * 打开入口，并清空视图和数据
	 * 
	 * @param view
	 */
	@Override
	public final void onClick(View view) {
		EntryLauncher.getInstance(context).launch(context, entry);
		
		RemindSpecialToolView toolView = owner.toolView;
		toolView.removeAllViews();
		toolView.container = toolView;
		toolView.views = new HashMap();
		toolView.dispatchLayout(toolView.layout);
	}

}
