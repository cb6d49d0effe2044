/*
 * Runnable that sets one text color on every edit box of a NumberLockTextEditor and then on its
 * contentManager, so the boxes on screen and the stored content carry the same color.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.EditText;

final class ColorApplyTask implements Runnable {

	private final int color;

	private NumberLockTextEditor panel;

	ColorApplyTask(NumberLockTextEditor panel, int color) {
		this.panel = panel;
		this.color = color;
	}

	@Override
	public final void run() {
		for (EditText editText : panel.editBoxes) {
			editText.setTextColor(color);
		}
		panel.contentManager.setTextColor(color);
	}
}
