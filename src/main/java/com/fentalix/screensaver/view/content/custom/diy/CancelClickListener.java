/*
 * Forwards a click on the dialog's cancel button to onCancel along with the check box, so the
 * handler can read its ticked state.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.view.View;
import android.widget.CheckBox;

final class CancelClickListener implements View.OnClickListener {
    private final CheckConfirmDialog dialog;
    private final CheckBox checkBox;

    CancelClickListener(CheckConfirmDialog dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        dialog.onCancel(checkBox);
    }
}
