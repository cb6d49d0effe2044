/*
 * Redoes the nine-grid layout once the keyboard view changes size.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;

/**
 * 键盘的大小变了：重新排格子和轨迹线
 */
final class KeyboardLayoutChangeListener implements View.OnLayoutChangeListener {
    private final NineLockLayoutListener listener;

    KeyboardLayoutChangeListener(NineLockLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Only a change in width or height counts. A move that keeps the same size is ignored.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            // Removes itself first so the relayout is scheduled once per size change, then lets
            // the shared listener run before the next draw.
            v.removeOnLayoutChangeListener(this);
            v.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }
}
