/*
 * Handles the positive button of the app auto-download dialog. bindItem must store the clicked
 * view and suggestion before the click, because both fields start null. onClick then disables that
 * view, passes the suggestion to the adapter's onItemAction with the view's context, and dismisses
 * the dialog.
 */
package com.baidu.searchsdk.ui;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.searchsdk.search.database.Suggestion;

class AutoDownloadDialogListener implements DialogInterface.OnClickListener {

    final SuggestionsAdapter adapter;
    private View view;
    private Suggestion item;

    AutoDownloadDialogListener(SuggestionsAdapter adapter) {
        this.adapter = adapter;
        this.view = null;
        item = null;
    }

    public void bindItem(View v, Suggestion suggestion) {
        this.view = v;
        this.item = suggestion;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.view.setEnabled(false);
        this.adapter.onItemAction(this.view.getContext(), this.item);
        dialog.dismiss();
    }

}
