/*
 * Adapts the base dialog's positiveEvent/negativeEvent hooks and its key listener into three
 * abstract callbacks for subclasses, plus show and dismiss wrappers. The constructor registers the
 * dialog as its own key listener, so every key event reaches onKeyEvent.
 */
package com.fentalix.view.tools.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 确认/取消提示框（BaseDialog 的另一套名字），按键交给 onKeyEvent
 */
public abstract class PromptDialog extends BaseDialog implements DialogInterface.OnKeyListener {

	public PromptDialog(Context context, String title, String message, String confirm, String cancel) {
		super(context, title, message, confirm, cancel);
		// Without this registration, onKey and so onKeyEvent would never be called.
		setOnKeyListener(this);
	}

	public abstract void onConfirm();

	public abstract void onCancel();

	public abstract boolean onKeyEvent(KeyEvent event);

	/**
	 * Final, so subclasses cannot bypass onConfirm.
	 */
	@Override
	public final void positiveEvent() {
		onConfirm();
	}

	@Override
	public final void negativeEvent() {
		onCancel();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// A true result marks the key as handled, for example to keep Back from closing the
		// dialog.
		return onKeyEvent(event);
	}

	public void showPrompt() {
		show();
	}

	public void dismissPrompt() {
		dismiss();
	}
}
