/*
 * Exists only to show the desktop chooser dialog. The activity finishes as soon as the dialog is
 * dismissed.
 */
package com.fentalix.screensaver.view.content.desktopchooser;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 设置第三步：弹出桌面选择框，关闭后结束
 */
public class DesktopChooserActivity extends Activity implements DialogInterface.OnDismissListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DesktopChooserDialog dialog = new DesktopChooserDialog(this);
        // The dismiss listener is set before show, so every way of closing the dialog also ends
        // the activity.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
