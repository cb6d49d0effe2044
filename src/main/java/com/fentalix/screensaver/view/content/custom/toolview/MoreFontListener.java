/*
 * Handles the answer to FontEditor.loadNextPage. Success refreshes the grid from the adapter.
 * "nomore" hides the more icon, stops paging and marks all pages loaded. A network or server error
 * scrolls the grid back and shows a failure toast. A released grid skips everything.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.tool.ResourceUtil;

/**
 * 加载下一页图片回调
 */
final class MoreFontListener extends ResultListener {
	
	private FontEditor owner;
	
	private final ArrayList list;
	
	MoreFontListener(FontEditor owner, ArrayList list) {
		this.owner = owner;
		this.list = list;
	}
	
	@Override
	public final void onStart() {
	}
	
	@Override
	public final void onDownloadStatus(String assemblyType, String status) {
		if (owner.gridView != null) {
			// Cleared before the status is read, so any reply, even an unknown status, allows the
			// next page request.
			owner.loadingMore = false;
			// 下载成功
			if (status.equals("success")) {
				owner.gridView.updateAdapter(owner.adapter, owner.itemWidth, owner.itemHeight, 1);
			} else if (status.equals("assembly_resource_nomore")) {
				owner.moreView.setVisibility(View.GONE);
				owner.adapter.disableLoadMore();
				owner.gridView.updateAdapter(owner.adapter, owner.itemWidth, owner.itemHeight, 1);
				owner.loadedAll = true;
			} else if (status.equals("download_err") || status.equals("server_err")) {
				// 翻回到当前位置
				int dis = owner.itemWidth * list.size() + owner.gridView.getSpacing() * (list.size() - 1) 
						- owner.gridView.getWidth();
				// Scrolls so the last item's right edge meets the view's right edge: 8 items of
				// 120 px with 10 px spacing span 1030 px, and minus a 540 px view that gives 490.
				owner.gridView.scrollTo(dis, 0);
				Toast.makeText(
						owner.getContext(),
						owner.getContext().getResources()
								.getString(ResourceUtil.getStringId(owner.getContext(), "toast_down_next_fail")),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
