/*
 * Forwards each color picked in the picker, unchanged, to the nine-lock editor's updateTrackColor.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.view.content.userdefind.listener.ColorListener;

final class TrackColorCallback implements ColorListener {
	private NineLockViewEditor editor;

	TrackColorCallback(NineLockViewEditor editor) {
		this.editor = editor;
	}

	public final void onColorSelected(int color) {
		editor.updateTrackColor(color);
	}
}
