/*
 * Starts the loading icon's frame animation the first time the icon is about to draw.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 加载中的图标第一次要画时开始它的动画
 */
final class LoadingIconAnimator implements ViewTreeObserver.OnPreDrawListener {
    private final ImageView image;

    LoadingIconAnimator(ImageView image) {
        this.image = image;
    }

    @Override
    public boolean onPreDraw() {
        ((AnimationDrawable) image.getBackground()).start();
        // Removes itself so the animation starts only once. Returns true so the frame still draws.
        image.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
