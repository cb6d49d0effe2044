/*
 * Two-button dialog tied to a ScreenSaverEditor. The negative button starts the activity class
 * given at construction and then dismisses the dialog. The positive button only dismisses it.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.content.Context;
import android.content.Intent;

import com.fentalix.view.tools.view.BaseDialog;

final class ActivityLaunchDialog extends BaseDialog{

	private final Class targetActivity;
	
	private ScreenSaverEditor owner;

	ActivityLaunchDialog(ScreenSaverEditor editor, Context context, String title,
	String message, String positiveButton, String negativeButton,
	boolean animEnabled, Class clz) {
		super(context, title, message, positiveButton, negativeButton, true);
		owner = editor;
		targetActivity = clz;
	}

	@Override
	public void negativeEvent() {
		// The intent is built from the editor's context rather than the dialog's, so the editor
		// must still hold a context when the button is pressed.
		Intent intent = new Intent(owner.context, targetActivity);
		owner.context.startActivity(intent);
		dismiss();
	}

	@Override
	public void positiveEvent() {
		dismiss();
	}

}
