/*
 * Receives a picked halo color, makes it semi-transparent and posts it as a ColorRefreshTask to
 * the editor's content view, which runs it later on the UI thread.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.graphics.Color;

import com.fentalix.screensaver.view.content.userdefind.listener.ColorListener;

final class HaloColorCallback implements ColorListener {
	private NumberLockTextEditor editor;

	HaloColorCallback(NumberLockTextEditor editor) {
		this.editor = editor;
	}

	public final void onColorSelected(int pickedColor) {
		// Drops the first two hex digits and puts 88 in front, e.g. 0xFF123456 becomes #88123456.
		int color = Color.parseColor("#88" + Integer.toHexString(pickedColor).substring(2));
		editor.getContentView().post(new ColorRefreshTask(editor, color));
	}
}
