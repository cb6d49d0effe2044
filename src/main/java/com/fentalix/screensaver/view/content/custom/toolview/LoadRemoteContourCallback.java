/*
 * Handles the result of a remote contour load for PasswordContourView and always first clears the
 * view's loading flag with atLoad(false). A no-more status marks the end of the list, refreshes
 * and shows a toast. A download or server error either shows the network-error state for an empty
 * list, or scrolls the grid away from the failed load-more cell and shows a toast. Any other
 * non-null status refreshes, and a null status changes nothing further.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.Toast;

import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.tool.ResourceUtil;

final class LoadRemoteContourCallback extends ResultListener {
	private PasswordContourView view;

	LoadRemoteContourCallback(PasswordContourView view) {
		this.view = view;
	}

	public final void onStart() {

	}

	public final void onResult(String data, String status) {
		view.atLoad(false);
		if (status != null) {
			if ("assembly_resource_nomore".equals(status)) {
				view.setNoMore(true);
				view.refreshContours();
				Toast.makeText(
						view.getContext(),
						view.getResources()
								.getString(
										ResourceUtil
												.getStringId(
														view.getContext(),
														"toast_load_contour_over")),
						Toast.LENGTH_LONG).show();
			} else if ("download_err".equals(status) || "server_err".equals(status)) {
				if (view.items.size() == 0) {
					view.netWorkErr(false);
					view.showItems(view.items);
				} else {
					// keep the failed "load more" cell out of view
					if (view.gridView.getScrollX()
							+ view.gridView.getWidth()
							+ view.itemWidth > view.gridView.getContent()
							.getWidth()) {
						int scrollX = view.gridView.getContent()
								.getWidth()
								- view.itemWidth
								- view.gridView.getWidth()
								- view.gridView.getEdgePadding();
						view.gridView.scrollTo(scrollX, 0);
					}
					view.toast.show(
							view.getContext(),
							view.getResources()
									.getString(
											ResourceUtil.getStringId(
													view.getContext(),
													"toast_load_contour_fail")), Toast.LENGTH_LONG);
				}
			} else {
				view.refreshContours();
			}
		}
	}
}
