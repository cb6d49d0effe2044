/*
 * Bound to one key's text box: gaining focus stores that key's index in the owning view's
 * focusIndex, and losing focus leaves it unchanged.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;

/**
 * 记下得到焦点的键
 */
final class BoxFocusListener implements View.OnFocusChangeListener {
    private final EditBoardLayoutListener listener;
    private final int index;

    BoxFocusListener(EditBoardLayoutListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            listener.self.focusIndex = index;
        }
    }
}
