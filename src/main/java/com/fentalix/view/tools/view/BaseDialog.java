/*
 * Wraps AlertDialog with positive and negative buttons that both report to this instance. onClick
 * maps the positive button to positiveEvent and every other button value to negativeEvent. The
 * five-argument constructor makes the dialog cancelable.
 */
package com.fentalix.view.tools.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 两个按钮的提示框：第一个按钮回调 positiveEvent()，第二个按钮回调 negativeEvent()
 */
public abstract class BaseDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public BaseDialog(Context context, String title, String message, String positiveText, String negativeText) {
		this(context, title, message, positiveText, negativeText, true);
	}

	public BaseDialog(Context context, String title, String message, String positiveText, String negativeText,
			boolean cancelable) {
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(BUTTON_POSITIVE, positiveText, this);
		setButton(BUTTON_NEGATIVE, negativeText, this);
		setCancelable(cancelable);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			positiveEvent();
		} else {
			negativeEvent();
		}
	}

	public abstract void positiveEvent();

	public abstract void negativeEvent();
}
