package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.view.content.userdefind.listener.ColorListener;

final class NineLockCallback2 implements ColorListener {
	private NineLockViewEditor editor;

	NineLockCallback2(NineLockViewEditor editor) {
		this.editor = editor;
	}

	public final void onColorSelected(int color) {
		editor.updateTrackColor(color);
	}
}
