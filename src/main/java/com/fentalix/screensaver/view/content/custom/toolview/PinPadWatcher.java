/*
 * Text watcher for one box of a pin pad. When that box gets text, its first character is stored at
 * the box's index in the editor's contentManager, and focus is posted to the next box.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.text.Editable;
import android.text.TextWatcher;

final class PinPadWatcher implements TextWatcher {

	private int index;
	
	private EditBoardLayoutListener pinPad;

	PinPadWatcher(EditBoardLayoutListener pinPad, int index) {
		this.pinPad = pinPad;
		this.index = index;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int st, int c, int a) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int st, int c, int b) {
		// Empty text, as after a deletion, changes nothing, and only the first character is kept.
		if (s.length() > 0) {
			pinPad.self.contentManager.setTextChar(index, s.charAt(0));
			// The last box has no successor, so no focus move is posted for it.
			if (index + 1 < pinPad.self.editBoxes.length) {
				pinPad.self.editBoxes[index + 1].post(new FocusBoxTask(pinPad.self,
						pinPad.self.editBoxes[index + 1]));
			}
		}
	}
}
