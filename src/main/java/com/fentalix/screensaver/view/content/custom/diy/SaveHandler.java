/*
 * Handles the save result on the thread whose looper it was created on. It always closes the
 * editor's progress dialog first. A nonzero what shows a failure toast; zero shows a success toast
 * and finishes the editor's Activity.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentalix.tool.ResourceUtil;

/**
 * Handler消息处理
 */
final class SaveHandler extends Handler {

	private ScreenSaverEditor owner;

	SaveHandler(ScreenSaverEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (owner.progressDialog != null) {
			owner.progressDialog.cancel();
			// Nulling the field keeps a later message from cancelling the same dialog again.
			owner.progressDialog = null;
		}
		if (msg.what != 0) {
			Toast.makeText(owner.context, ResourceUtil.getStringId(owner.context, "toast_diy_save_fail"), Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(owner.context, ResourceUtil.getStringId(owner.context, "toast_diy_save_seuccess"), Toast.LENGTH_LONG).show();
		((Activity) owner.context).finish();
		super.handleMessage(msg);
	}
}
