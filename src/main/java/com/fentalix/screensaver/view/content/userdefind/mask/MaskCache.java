/*
 * Keeps one shared mask bitmap in a lazily created, synchronized singleton: setMask replaces it,
 * and getMask returns the last bitmap set, or null before any set.
 */
package com.fentalix.screensaver.view.content.userdefind.mask;

import android.graphics.Bitmap;

/**
 * 当前密码键的形状（遮罩），截图时按它剪出键上的图片
 */
public final class MaskCache {
    private static MaskCache instance;
    private Bitmap mask;

    public static synchronized MaskCache getInstance() {
        if (instance == null) {
            instance = new MaskCache();
        }
        return instance;
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
    }

    public Bitmap getMask() {
        return mask;
    }
}
