/*
 * Starts the image's background frame animation just before its first draw, then unregisters
 * itself so this runs once; returning true lets that frame draw.
 */
package com.fentalix.screensaver.view.content.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/** 加载图第一次绘制前启动它的帧动画 */
final class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final ImageView image;

    ViewPreDrawListener(DeskTopActivity activity, ImageView image) {
        this.image = image;
    }

    @Override
    public boolean onPreDraw() {
        image.getViewTreeObserver().removeOnPreDrawListener(this);
        ((AnimationDrawable) image.getBackground()).start();
        return true;
    }
}
