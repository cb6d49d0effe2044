/*
 * A Runnable that focuses one key's text box, then asks the input method manager to show the soft
 * keyboard for it; the focus request comes first, for the keyboard to attach to.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 让一个键的文字框得到焦点并弹出输入法
 */
final class FocusBoxTask implements Runnable {
    private final EditText box;

    FocusBoxTask(NumberLockTextEditor editor, EditText box) {
        this.box = box;
    }

    @Override
    public void run() {
        box.requestFocus();
        ((InputMethodManager) box.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(box, 0);
    }
}
