/*
 * Forwards a click on the confirm button to onConfirm along with the check box. For example,
 * DataUsageDialog reads it to store the don't-ask-again choice.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.view.View;
import android.widget.CheckBox;

final class ConfirmClickListener implements View.OnClickListener {
    private final CheckConfirmDialog dialog;
    private final CheckBox checkBox;

    ConfirmClickListener(CheckConfirmDialog dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        dialog.onConfirm(checkBox);
    }
}
