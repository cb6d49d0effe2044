/*
 * Handles the end of a local contour load. If the view's items list now holds entries, it
 * refreshes the contour display; otherwise it shows a long toast with the local-failure message.
 * Neither argument is read, and onStart does nothing.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.Toast;

import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.tool.ResourceUtil;

final class LoadLocalContourCallback extends ResultListener {
	private PasswordContourView view;

	LoadLocalContourCallback(PasswordContourView view) {
		this.view = view;
	}

	public final void onStart() {

	}

	public final void onResult(String data, String status) {

		// A null list is treated the same as an empty one.
		if (view.items != null && view.items.size() > 0) {
			view.refreshContours();
		} else {
			Toast.makeText(
					view.getContext(),
					view.getResources()
							.getString(
									ResourceUtil
											.getStringId(
													view.getContext(),
													"toast_load_contour_local_fail")),
					Toast.LENGTH_LONG).show();
		}
	}
}
