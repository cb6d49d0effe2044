/*
 * Color picker callback for ColorTool: each picked color is written as hex into the tool's
 * callback description, then the tool's registerCallback is called.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.view.content.userdefind.listener.ColorListener;

final class ColorPickerListener implements ColorListener {

	private ColorTool tool;

	ColorPickerListener(ColorTool tool) {
		this.tool = tool;
	}

	@Override
	public final void onColorChanged(int color) {
		// Integer.toHexString adds no leading '#'. For example, 0xFFFF0000 becomes "ffff0000",
		// which ColorTool's constructor reads back as base 16.
		tool.getCallback().setDescription(Integer.toHexString(color));
		tool.registerCallback();
	}
}
