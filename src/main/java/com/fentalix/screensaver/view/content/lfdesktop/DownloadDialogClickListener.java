/*
 * Forwards a tap to the owning DownloadDialog: the subclass callback runs first, then the shared
 * dialog is dismissed.
 */
package com.fentalix.screensaver.view.content.lfdesktop;

import android.view.View;

final class DownloadDialogClickListener implements View.OnClickListener {

    private DownloadDialog owner;

    DownloadDialogClickListener(DownloadDialog d) {
        this.owner = d;
    }

    @Override
    public final void onClick(View v) {
        owner.onButtonClick();
        owner.dialog.dismiss();
    }
}
