/*
 * Retry prompt raised by LoadResultReceiver after a failed load: confirming restarts loading
 * through the receiver's view, while cancelling or pressing a key closes editing through the
 * presenter.
 */
package com.fentalix.screensaver.view.content.view.edit;

import android.content.Context;
import android.view.KeyEvent;

import com.fentalix.view.tools.view.PromptDialog;

final class ReloadDialog extends PromptDialog {


    ReloadDialog(EditAllView.LoadResultReceiver loadResultReceiver, Context context, String s, String s1, String s2, String s3) {
        super(context, s, s1, s2, s3);
        receiver = loadResultReceiver;
    }

    @Override
    public final void onConfirm() {
        dismissPrompt();
        (receiver.view).reloadResource();
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyevent) {
        // Action 0 is KeyEvent.ACTION_DOWN, so editing closes on key press; returning true
        // consumes every key event, the release included.
        if (keyevent.getAction() == 0) {
            (receiver.view.resourceProvider).closeEdit();
            dismissPrompt();
        }
        return true;
    }

    @Override
    public final void onCancel() {
        (receiver.view.resourceProvider).closeEdit();
        dismissPrompt();
    }

    EditAllView.LoadResultReceiver receiver;
}
