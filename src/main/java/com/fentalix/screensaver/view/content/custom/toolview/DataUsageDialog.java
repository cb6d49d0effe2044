/*
 * A confirmation shown before a font download over mobile data. Confirming stores the
 * don't-ask-again flag only when the box is ticked, starts the download of the held assembly, and
 * dismisses. Cancelling only dismisses, and showDialog just calls show().
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.view.content.custom.diy.CheckConfirmDialog;

/**
 * 用手机流量下载字体前的提示；勾选后不再提示
 */
final class DataUsageDialog extends CheckConfirmDialog {
    private final FontEditor owner;
    private final SharedPreferences preferences;
    private final ScreenAssembly assembly;

    DataUsageDialog(FontEditor owner, Context context, String title, String message, String confirm, String cancel,
            String checkText, SharedPreferences preferences, ScreenAssembly assembly) {
        super(context, title, message, confirm, cancel);
        this.owner = owner;
        this.preferences = preferences;
        this.assembly = assembly;
    }

    final void showDialog() {
        show();
    }

    @Override
    public void onConfirm(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            // commit writes synchronously, so the flag is stored before the download is started.
            preferences.edit().putBoolean("sp_netjudge_nomore", true).commit();
        }
        owner.downloadAssembly(assembly);
        dismiss();
    }

    @Override
    public void onCancel(CheckBox checkBox) {
        dismiss();
    }
}
