package com.fentalix.screensaver.view.content.custom.toolview;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class FooterLoadingPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final ImageView image;

    FooterLoadingPreDrawListener(EditTagViews views, ImageView image) {
        this.image = image;
    }

    @Override
    public boolean onPreDraw() {
        ((AnimationDrawable) image.getBackground()).start();
        image.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
