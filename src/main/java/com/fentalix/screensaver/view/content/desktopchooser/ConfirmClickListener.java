/*
 * Saves the desktop picked in the chooser dialog when the confirm button is tapped.
 */
package com.fentalix.screensaver.view.content.desktopchooser;

import android.view.View;

/** 确定：保存选中的桌面 */
final class ConfirmClickListener implements View.OnClickListener {

    private DesktopChooserDialog dialog;

    ConfirmClickListener(DesktopChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.saveChoice();
    }
}
