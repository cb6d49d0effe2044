/*
 * Handles clicks on a suggestion row's icon, reading the Suggestion from the view's tag. Nothing
 * happens unless the adapter has an itemListener. A MutableSuggestion goes to the adapter's
 * onItemAction directly once the shared-preference flag is set. The first time, it shows a
 * confirmation dialog whose buttons and checkbox delegate to separate listener classes. Every
 * other suggestion is passed straight to itemListener.onItemAction.
 */
package com.baidu.searchsdk.ui;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.searchsdk.lib.ResourceUtils;
import com.baidu.searchsdk.search.database.MutableSuggestion;
import com.baidu.searchsdk.search.database.Suggestion;
import com.baidu.searchsdk.search.database.TitledSuggestion;

class SuggestionItemClickListener implements View.OnClickListener {
    final SuggestionsAdapter adapter;

    SuggestionItemClickListener(SuggestionsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Handles clicks on the item's icon and forwards them to the item
     * listener. App items first ask for the auto download permission.
     */
    @Override
    public void onClick(View v) {
        Suggestion suggestion = (Suggestion) v.getTag();
        if (suggestion != null && adapter.itemListener != null) {
            if (suggestion instanceof MutableSuggestion) {
                // The flag lives in the default shared preferences of the application context, so
                // it holds across the app and not just this screen.
                boolean appAutoDownloadAccessFlag = PreferenceManager
                        .getDefaultSharedPreferences(
                                v.getContext().getApplicationContext())
                        .getBoolean("appAutoDownloadAccessFlag", false);
                if (appAutoDownloadAccessFlag) {
                    // Disabling the view before the action keeps repeated taps from starting it
                    // twice.
                    v.setEnabled(false);
                    adapter.onItemAction(v.getContext(),
                            suggestion);
                } else {
                    // The flag is written as true before the user answers, so the next click skips
                    // the dialog unless something resets the flag; commit() writes it
                    // synchronously.
                    PreferenceManager
                            .getDefaultSharedPreferences(
                                    v.getContext().getApplicationContext())
                            .edit()
                            .putBoolean("appAutoDownloadAccessFlag", true)
                            .commit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    // The OK listener needs the clicked view and suggestion bound first, so it can
                    // disable that view and forward the item when pressed.
                    AutoDownloadDialogListener listener = new AutoDownloadDialogListener(adapter);
                    listener.bindItem(v, suggestion);
                    builder.setPositiveButton(
                            ResourceUtils.getResourceId(adapter.context, "string",
                                    "app_auto_download_dialog_ok"), listener);
                    builder.setNegativeButton(ResourceUtils.getResourceId(adapter.context,
                            "string", "app_auto_download_dialog_cancel"),
                            new AutoDownloadCancelListener(this));
                    builder.setView(LayoutInflater.from(v.getContext()).inflate(
                            ResourceUtils.getResourceId(adapter.context, "layout",
                                    "searchsdk_app_auto_download_dialog"), null));
                    // The views inside the dialog are looked up only after show(), once the
                    // inflated custom layout has been installed.
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    TextView textView = (TextView) dialog
                            .findViewById(ResourceUtils.getResourceId(adapter.context,
                                    "id", "app_auto_download_dialog_text"));
                    // The message is the localized prefix followed by the suggestion's text1 in
                    // quotes and a question mark.
                    textView.setText(v.getContext().getString(
                            ResourceUtils.getResourceId(adapter.context, "string",
                                    "app_auto_download_dialog_text_prefix"))
                            + "\""
                            + suggestion.getText1()
                            + "\"?");

                    CheckBox checkBox = (CheckBox) dialog
                            .findViewById(ResourceUtils.getResourceId(adapter.context,
                                    "id", "app_auto_download_dialog_chexkbox"));
                    // The box is checked before its listener is attached, so this initial state
                    // does not trigger the listener.
                    checkBox.setChecked(true);
                    checkBox.setOnCheckedChangeListener(new AutoDownloadCheckListener(
                            this));
                }
            } else if (suggestion instanceof TitledSuggestion) {
                // Titled suggestions and all other kinds take the same path to the item listener.
                adapter.itemListener.onItemAction(suggestion);
            } else {
                adapter.itemListener.onItemAction(suggestion);
            }
        }
    }
}
