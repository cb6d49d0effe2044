/*
 * Runs once the user confirms clearing history: it empties the query and the input text, drops the
 * current suggestions, clears stored history and refreshes the search box buttons.
 */
package com.baidu.searchsdk.search.frame;

import android.content.DialogInterface;

import com.baidu.searchsdk.ui.SuggestionsAdapter;

class ClearHistoryDialogListener implements DialogInterface.OnClickListener {
	final ClearHistoryClickListener owner;

	ClearHistoryDialogListener(ClearHistoryClickListener owner1) {
		owner = owner1;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.frame.setQuery("");
		// Clearing the Editable empties the existing text in place; setText is the fallback when
		// the view returns no Editable.
		if (this.owner.frame.searchInput.getEditableText() != null) {
			owner.frame.searchInput.getEditableText().clear();
		} else {
			owner.frame.searchInput.setText("");
		}
		owner.frame.suggestionManager.clearSuggestions();

		this.owner.frame.floatSearchBox.hideClearButton();

		this.owner.frame.historyControl.clearHistory();
		// The query was set to empty above, so the adapter receives a null history list together
		// with an empty query.
		this.owner.frame.suggestionsAdapter.setSuggestions(null,
				SuggestionsAdapter.SuggestionType.HISTORY,
				this.owner.frame.getQuery());

		this.owner.frame.floatSearchBox.updateActionButton();
	}
}
