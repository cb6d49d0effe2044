/*
 * Shows the soft keyboard when the text box gains focus and hides it when focus leaves, using the
 * window token of that view.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 文字框得到焦点时弹出输入法，失去时收起
 */
final class TextContentFocusListener implements View.OnFocusChangeListener {
    private final TextContentEditor editor;

    TextContentFocusListener(TextContentEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The input method service comes from the editor's context on every focus change.
        InputMethodManager input = (InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            input.showSoftInput(v, 0);
        } else {
            input.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
