/*
 * Runnable that gives every edit box of a NumberLockTextEditor a text shadow in the given color
 * and passes the same color to its contentManager as the halo color.
 */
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
			// Shadow radius 3 with an offset of 2 in x and y, so the halo falls down and to the
			// right of each glyph.
			editText.setShadowLayer(3.0F, 2.0F, 2.0F, color);
		}
		panel.contentManager.setTextHaloColor(color);
	}
}
