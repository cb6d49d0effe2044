package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.EditText;

final class ColorRefreshTask implements Runnable {

	private final int color;

	private NumberLockTextEditor panel;

	ColorRefreshTask(NumberLockTextEditor panel, int color) {
		this.panel = panel;
		this.color = color;
	}

	@Override
	public final void run() {
		for (EditText editText : panel.editBoxes) {
			NumberLockTextEditor.access$3200(panel, editText, color);
		}
		panel.callback.onColorRefreshed(color);
	}
}
