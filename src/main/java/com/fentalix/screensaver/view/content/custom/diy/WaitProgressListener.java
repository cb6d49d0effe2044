/*
 * Starts the waiting image's frame animation just before the next draw, then unregisters, so
 * start() happens once per registration; the background must be an AnimationDrawable.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class WaitProgressListener implements ViewTreeObserver.OnPreDrawListener {
    private final ImageView image;

    WaitProgressListener(ScreenSaverEditor editor, ImageView image) {
        this.image = image;
    }

    @Override
    public boolean onPreDraw() {
        ((AnimationDrawable) image.getBackground()).start();
        image.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
