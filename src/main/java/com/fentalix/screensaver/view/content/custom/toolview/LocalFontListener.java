/*
 * Completes the offline font list for a FontEditor when the local load reports
 * "assembly_resource_local_loaded". It sets the adapter on the grid, shows a go-online prompt if
 * the list is empty, and shows the more icon only when the items overflow the grid.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;

import java.util.ArrayList;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class LocalFontListener extends ResultListener {

	private FontEditor owner;

	private final ArrayList list;

	LocalFontListener(FontEditor owner, ArrayList list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onDownloadStatus(String assemblyType, String status) {
		if (owner.moreView != null) {
			if (status.equals("assembly_resource_local_loaded")) {
				owner.gridView.setAdapter(owner.adapter, owner.itemWidth, owner.itemHeight, 1);
				// No local fonts: the label invites the user to go online, and a tap reloads
				// through FontEditor.onClick.
				if (list.size() == 0) {
					owner.refreshView.setText("连网加载数据");
					owner.refreshView.setVisibility(View.VISIBLE);
				}
				// 总宽度未超过横拉视图宽度
				if (owner.itemWidth * list.size() + owner.gridView.getSpacing() * (list.size() - 1) < 
					owner.gridView.getWidth()) {
					// Reached when n items plus n-1 gaps fit: 4 items of 120 px with 10 px spacing
					// take 4*120+3*10 = 510 px, under a 540 px grid.
					owner.moreView.setVisibility(View.GONE);
				} else {
					owner.moreView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
