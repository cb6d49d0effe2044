/*
 * After every edit, sets the full current text as the callback description and registers the
 * callback, so each keystroke is passed on at once.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class TextContentWatcher implements TextWatcher {
    private final TextContentEditor editor;

    TextContentWatcher(TextContentEditor editor, EditText editText) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editor.getCallback().setDescription(s.toString());
        editor.registerCallback();
    }
}
