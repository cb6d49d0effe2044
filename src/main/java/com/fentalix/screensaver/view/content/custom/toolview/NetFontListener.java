/*
 * Completes the first online font load for a FontEditor. On success it sets the adapter on the
 * grid and, if all items fit within the grid's width, hides the more icon and stops paging. On a
 * network or server error it shows the tap-to-load label.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;

import java.util.ArrayList;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class NetFontListener extends ResultListener {

	private FontEditor owner;

	private final ArrayList list;

	NetFontListener(FontEditor owner, ArrayList list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onDownloadStatus(String assemblyType, String status) {
		if (owner.gridView != null) {
			// 下载成功
			if (status.equals("success")) {
				owner.gridView.setAdapter(owner.adapter, owner.itemWidth, owner.itemHeight, 1);
				// 总宽度未超过横拉视图宽度
				if (owner.itemWidth * list.size() + owner.gridView.getSpacing() * (list.size() - 1) < 
					owner.gridView.getWidth()) {
					owner.moreView.setVisibility(View.GONE);
					// Paging is switched off only when the first batch already fits within the
					// grid's width.
					owner.adapter.disableLoadMore();
				} else {
					owner.moreView.setVisibility(View.VISIBLE);
				}
			} else if (status.equals("download_err") || status.equals("server_err")) {
				owner.refreshView.setText("点击加载数据");
				// A tap on this label hides it and reruns loadFontList.
				owner.refreshView.setVisibility(View.VISIBLE);
			}
		}
	}
}
