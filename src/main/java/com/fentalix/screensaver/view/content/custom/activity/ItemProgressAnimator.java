/*
 * Starts the frame animation in an image's background before the view tree draws; the listener
 * stays registered, so start() is called again before each later draw.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class ItemProgressAnimator implements ViewTreeObserver.OnPreDrawListener {
    private final ImageView image;

    ItemProgressAnimator(VoiceListAdapter adapter, ImageView image) {
        this.image = image;
    }

    @Override
    public boolean onPreDraw() {
        ((AnimationDrawable) image.getBackground()).start();
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
