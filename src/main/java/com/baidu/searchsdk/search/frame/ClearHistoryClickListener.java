/*
 * Shows a confirmation dialog when the clear-history view is tapped. The cancel button has no
 * listener. The confirm button hands off to ClearHistoryDialogListener, which reaches back through
 * this listener's frame field to wipe the history and reset the search box.
 */
package com.baidu.searchsdk.search.frame;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.searchsdk.lib.ResourceUtils;
import com.baidu.searchsdk.widget.AlertDialogBuilder;

class ClearHistoryClickListener implements View.OnClickListener {
	/**
	 * ClearHistoryDialogListener reads this field through its owner reference, so it must stay
	 * visible within the package.
	 */
	final BaseSearchFragment frame;

	ClearHistoryClickListener(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void onClick(View v) {
		DialogInterface.OnClickListener okListener = new ClearHistoryDialogListener(
				this);

		new AlertDialogBuilder(this.frame.getContext())
				.setTitle(ResourceUtils.getResourceId(
						this.frame.getContext(), "string", "clear_search_history"))
				.setNegativeButton(ResourceUtils.getResourceId(
						this.frame.getContext(), "string", "cancel"), null)
				.setPositiveButton(ResourceUtils.getResourceId(
						this.frame.getContext(), "string", "confirm_clean"), okListener)
				.setMessage(ResourceUtils.getResourceId(
						this.frame.getContext(), "string",
						"confirm_clean_search_history")).show();
	}
}
