/*
 * Click handler bound to one item position. On click it reads the adapter's listener field at that
 * moment and passes it the ScreenAssembly at that position.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.View;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

final class ItemClickListener implements View.OnClickListener {
	private AllItemsAdapter adapter;
	private int position;

	ItemClickListener(AllItemsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onAssemblyClick((ScreenAssembly) adapter.getItem(position), position);
	}
}
