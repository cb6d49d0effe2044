/*
 * Selects the tapped row's desktop and makes its radio button the only one checked.
 */
package com.fentalix.screensaver.view.content.desktopchooser;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/** 点一行：选中这一行的桌面，其它行取消选中 */
final class RowClickListener implements View.OnClickListener {

    private DesktopChooserDialog dialog;
    private LinearLayout row;

    RowClickListener(DesktopChooserDialog dialog, LinearLayout row) {
        this.dialog = dialog;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        // The row's view id is used as the selected index, so each row's id must equal its
        // desktop's index.
        dialog.selectedIndex = row.getId();
        for (int i = 0; i < dialog.radioGroup.getChildCount(); i++) {
            View child = dialog.radioGroup.getChildAt(i);
            ((RadioButton) ((LinearLayout) child).getChildAt(0)).setChecked(child == row);
        }
    }
}
