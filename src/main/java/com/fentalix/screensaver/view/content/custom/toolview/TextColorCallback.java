/*
 * Receives a picked text color and sets its alpha to 0x88 by replacing the first two hex digits,
 * e.g. 0xFF00FF00 gives #8800FF00. It then posts a ColorApplyTask with that color to the editor's
 * content view.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.graphics.Color;

import com.fentalix.screensaver.view.content.userdefind.listener.ColorListener;

final class TextColorCallback implements ColorListener {
	private NumberLockTextEditor editor;

	TextColorCallback(NumberLockTextEditor editor) {
		this.editor = editor;
	}

	public final void onColorSelected(int pickedColor) {
		int color = Color.parseColor("#88" + Integer.toHexString(pickedColor).substring(2));
		editor.getContentView().post(new ColorApplyTask(editor, color));
	}
}
