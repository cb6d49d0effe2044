/*
 * AlertDialog.Builder subclass with no added behavior, giving the SDK its own builder type.
 */
package com.baidu.searchsdk.widget;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		super(context);
	}
}
