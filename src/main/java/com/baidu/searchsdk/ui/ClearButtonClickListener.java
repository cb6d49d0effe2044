/*
 * Clears the floating search box's input. It empties the existing Editable in place, or sets empty
 * text when there is none. It then hides the clear button, stamps the current time into
 * SearchManager.lastSearchTime and brings the soft keyboard back to the input.
 */
package com.baidu.searchsdk.ui;

import android.text.Editable;
import android.view.View;

import com.baidu.searchsdk.search.SearchManager;
import com.baidu.searchsdk.utility.Utility;

class ClearButtonClickListener implements View.OnClickListener {
    final FloatSearchBoxLayout layout;

    ClearButtonClickListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        Editable editable = layout.searchInput.getEditableText();
        if (editable != null) {
            editable.clear();
        } else {
            layout.searchInput.setText("");
        }
        layout.clearButton.setVisibility(View.INVISIBLE);
        SearchManager.lastSearchTime = (System.currentTimeMillis());
        Utility.showSoftInput(layout.context, layout.searchInput);
    }
}
