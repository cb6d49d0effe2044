/*
 * Saves false under the "appAutoDownloadAccessFlag" key in the app's default shared preferences
 * when a button of the dialog it is attached to is clicked, then closes that dialog.
 */
package com.baidu.searchsdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class AutoDownloadCancelListener implements DialogInterface.OnClickListener {
    final SuggestionItemClickListener owner;

    AutoDownloadCancelListener(SuggestionItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = this.owner.adapter.context.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("appAutoDownloadAccessFlag", false);
        // commit writes synchronously, so the flag is stored before the dialog goes away.
        editor.commit();
        dialog.dismiss();
    }
}
