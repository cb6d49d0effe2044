/*
 * A prompt built from the given title, message and two button labels. onConfirm only dismisses it,
 * while onCancel starts target from the editor's context and then dismisses. cancelable is passed
 * to setCancelable. onKeyEvent returns false for every key.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.fentalix.view.tools.view.PromptDialog;

/**
 * 还没有设置密码时的提示：第一个按钮“稍后再设”关闭，第二个按钮打开设置密码的界面 target
 */
final class PasswordPromptDialog extends PromptDialog {
    private final ScreenSaverEditor owner;
    private final Class target;

    PasswordPromptDialog(ScreenSaverEditor editor, Context context, String title, String message,
            String later, String set, boolean cancelable, Class target) {
        super(context, title, message, later, set);
        setCancelable(cancelable);
        owner = editor;
        this.target = target;
    }

    @Override
    public void onConfirm() {
        dismissPrompt();
    }

    @Override
    public void onCancel() {
        // Uses the editor's context, not the dialog's, to start the activity.
        owner.context.startActivity(new Intent(owner.context, target));
        dismissPrompt();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }
}
