/*
 * One-shot pre-draw hook that starts the loading image's frame animation just before the view
 * first draws.
 */
package com.fentalix.screensaver.view.content.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

/** 本地主题加载图第一次绘制前启动它的帧动画 */
final class LocalPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private DesktopLocalActivity activity;

    LocalPreDrawListener(DesktopLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first stops start from running again on later frames.
        activity.loadImage.getViewTreeObserver().removeOnPreDrawListener(this);
        ((AnimationDrawable) activity.loadImage.getBackground()).start();
        // Returning true lets this frame draw.
        return true;
    }
}
