/*
 * Sizes and wires the number-entry boxes of a NumberLockTextEditor just before the board's first
 * draw, when measured sizes are known. It picks a square cell size that lets four rows fit the
 * usable height. It then walks each row's EditText children, styles them from the editor's config,
 * fills in saved characters, attaches per-box listeners and stores each box in the editor's
 * editBoxes array. It removes itself afterwards, so this work runs once.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;

final class EditBoardLayoutListener implements
		android.view.ViewTreeObserver.OnPreDrawListener {
	private final LinearLayout host;
	NumberLockTextEditor self;

	EditBoardLayoutListener(NumberLockTextEditor editor,
			LinearLayout board) {
		self = editor;
		host = board;
	}

	public final boolean onPreDraw() {
		int width = host.getMeasuredWidth();
		int height = host.getMeasuredHeight();
		float ratio = 0.75F;
		int usableHeight = (int) (height * 0.9F);
		int padding = (int) ((double) (width / 30) + 0.5D);
		int verticalMargin = (int) ((usableHeight * 0.15F) / 8F);
		int cellSize;
		int horizontalMargin;
		// shrink the cells until four rows fit into the usable height
		do {
			cellSize = (int) (((width - padding * 2) * ratio) / 3F);
			horizontalMargin = (int) (((width - (padding << 1)) * (1.0F - ratio)) / 8F);
			if ((float) (verticalMargin * 8 + cellSize * 4) <= usableHeight)
				break;
			ratio -= 0.02F;
		} while (true);
		int rowCount = host.getChildCount();
		char chars[] = self.contentManager.getConfig().getChars();
		int row = 0;
		do {
			if (row >= rowCount)
				break;
			LinearLayout rowLayout = (LinearLayout) host.getChildAt(row);
			int columnCount = rowLayout.getChildCount();
			for (int column = 0; column < columnCount; column++) {
				EditText edittext = (EditText) rowLayout.getChildAt(column);
				edittext.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 0.4F);
				// Rows hold three boxes, so row 1, column 2 maps to index 5; this index ties the
				// box to chars, editBoxes and both listeners.
				int index = 3 * row + column;
				edittext.setShadowLayer(3.0F, 2.0F, 2.0F,
						self.contentManager.getConfig().getHaloColor());
				edittext.setTextColor(self.contentManager.getConfig().getTextColor());
				// A zero character marks an empty slot, and the box is left blank.
				if (chars[index] != 0)
					edittext.setText((new StringBuilder(String
							.valueOf(chars[index]))).toString());
				edittext.addTextChangedListener(new PinPadWatcher(this, index));
				edittext.setOnFocusChangeListener(new BoxFocusListener(this,
						index));
				edittext.setSelectAllOnFocus(true);
				self.editBoxes[index] = edittext;
				android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
						cellSize, cellSize);
				layoutparams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
				edittext.setLayoutParams(layoutparams);
			}

			row++;
		} while (true);
		host.getViewTreeObserver().removeOnPreDrawListener(this);
		// Returning true lets the current draw go ahead.
		return true;
	}
}
