/*
 * Starts the activity's loading-view background animation just before the next draw, then
 * unregisters itself, so start() runs once per registration.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class LoadingAnimator implements ViewTreeObserver.OnPreDrawListener {
    private final DIYResourceActivity activity;

    LoadingAnimator(DIYResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        ((AnimationDrawable) activity.getLoadingView().getBackground()).start();
        // The listener is removed inside the callback, so later frames no longer call start().
        activity.getLoadingView().getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
