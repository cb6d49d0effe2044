/*
 * Starts the background animation of the activity's footerProgress on the first pre-draw pass,
 * then unregisters itself so this runs once; returning true lets the frame draw.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class FooterProgressAnimator implements ViewTreeObserver.OnPreDrawListener {
    private final DIYResourceActivity activity;

    FooterProgressAnimator(DIYResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        ((AnimationDrawable) activity.footerProgress.getBackground()).start();
        activity.footerProgress.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
