package com.fentalix.screensaver.view.content.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 评分对话框：确定打开应用市场里本应用的页面，取消关闭
 */
public class EvaluateDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final Context appContext;

	public EvaluateDialog(Context context, String title, String message, String negative, String positive,
			boolean purge, Context appContext) {
		super(context);
		this.appContext = appContext;
		setTitle(title);
		setMessage(message);
		// A null listener still lets AlertDialog dismiss the dialog when this button is pressed.
		setButton(BUTTON_NEGATIVE, negative, (OnClickListener) null);
		setButton(BUTTON_POSITIVE, positive, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appContext.getPackageName()));
		// NEW_TASK lets the intent start from a context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			appContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
