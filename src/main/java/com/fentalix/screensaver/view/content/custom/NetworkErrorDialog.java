/*
 * Two-button prompt tied to a CustomContentManager. The confirm button only closes the prompt; the
 * other button closes it and asks the manager to load the assemblies again. showDialog shows the
 * prompt and returns it so the caller can keep a reference.
 */
package com.fentalix.screensaver.view.content.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.fentalix.view.tools.view.PromptDialog;

/**
 * 读不到组件分类时的提示："确认"关闭，"刷新"重新读取
 */
final class NetworkErrorDialog extends PromptDialog {
    private final CustomContentManager manager;

    NetworkErrorDialog(CustomContentManager manager, Context context, String title, String message,
            String confirm, String refresh) {
        super(context, title, message, confirm, refresh);
        this.manager = manager;
    }

    final Dialog showDialog() {
        show();
        return this;
    }

    @Override
    public void onConfirm() {
        dismissPrompt();
    }

    @Override
    public void onCancel() {
        dismissPrompt();
        manager.loadAssemblies();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }
}
