/*
 * Copies a compound button's checked state into the same "appAutoDownloadAccessFlag" default
 * shared preference on every change, writing true when checked and false when cleared,
 * synchronously through commit.
 */
package com.baidu.searchsdk.ui;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class AutoDownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SuggestionItemClickListener owner;

    AutoDownloadCheckListener(SuggestionItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(buttonView.getContext().getApplicationContext()).edit().putBoolean("appAutoDownloadAccessFlag", isChecked).commit();
    }
}
