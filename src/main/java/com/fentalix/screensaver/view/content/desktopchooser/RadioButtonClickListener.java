/*
 * Handles a tap on a radio button as a tap on its row. The selection logic stays in
 * RowClickListener, and the button's parent must be a LinearLayout.
 */
package com.fentalix.screensaver.view.content.desktopchooser;

import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.view.tools.settings.view.SettingsRadioButton;

/** 点单选钮：同点它所在的行 */
final class RadioButtonClickListener implements View.OnClickListener {

    private DesktopChooserDialog dialog;
    private SettingsRadioButton button;

    RadioButtonClickListener(DesktopChooserDialog dialog, SettingsRadioButton button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        new RowClickListener(dialog, (LinearLayout) button.getParent()).onClick(v);
    }
}
