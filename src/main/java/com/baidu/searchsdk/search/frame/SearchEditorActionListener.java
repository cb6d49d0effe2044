/*
 * Handles the keyboard's search action or the Enter key by launching a search for the frame's
 * current query with extra parameters.
 */
package com.baidu.searchsdk.search.frame;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.HashMap;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final BaseSearchFragment frame;

	SearchEditorActionListener(BaseSearchFragment frame1) {
		this.frame = frame1;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if ((actionId == EditorInfo.IME_ACTION_SEARCH)
				|| (actionId == EditorInfo.IME_NULL)) {
			// Both action ids are reported as handled even when no search starts, so the editor
			// does not run its own default action for them.
			handled = true;
			// The key-up event of the Enter key starts no search
			if (((actionId != EditorInfo.IME_NULL) || (event == null) || (event
					.getAction() != KeyEvent.ACTION_UP))
					&& (this.frame.suggestionManager != null)) {
				HashMap params = new HashMap();
				this.frame.addExtraParams(params);
				this.frame.launchSearch(this.frame.getQuery(), params);
			}
		}
		return handled;
	}
}
