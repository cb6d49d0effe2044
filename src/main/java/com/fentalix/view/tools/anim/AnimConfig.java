/*
 * Converts between a standard layout size (480x800 unless set) and the real screen size by linear
 * scaling, rounding to the nearest pixel. The toRelative, convert and scaleWidth/Height methods
 * delegate to the same four formulas.
 */
package com.fentalix.view.tools.anim;

/**
 * 标准尺寸（xml中的坐标，默认480x800）和屏幕像素之间的换算
 */
public class AnimConfig {
    private int standardWidth = 480;
    private int standardHeight = 800;
    private int screenWidth = 480;
    private int screenHeight = 800;

    protected final void setStandardSize(int width, int height) {
        standardWidth = width;
        standardHeight = height;
    }

    protected final void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /** 标准坐标 -> 屏幕像素 */
    public int scaleX(int x) {
        // The cast to float comes before the multiplication, so the fraction is kept. With
        // standard width 480 on a 1080-pixel screen, x 100 becomes round(100 * 1080 / 480) = 225.
        return Math.round((float) x * screenWidth / standardWidth);
    }

    public int scaleY(int y) {
        return Math.round((float) y * screenHeight / standardHeight);
    }

    /** 屏幕像素 -> 标准坐标 */
    public int unscaleX(int x) {
        // The inverse: on the same screen, pixel 225 maps back to 100.
        return Math.round((float) x * standardWidth / screenWidth);
    }

    public int unscaleY(int y) {
        return Math.round((float) y * standardHeight / screenHeight);
    }

    /** 手指位置（或加速度x100）换算为动画用的标准值 */
    public int toRelativeX(int x) {
        return unscaleX(x);
    }

    public int toRelativeY(int y) {
        return unscaleY(y);
    }

    public int convertX(int x) {
        return unscaleX(x);
    }

    public int convertY(int y) {
        return unscaleY(y);
    }

    public int scaleWidth(int width) {
        return scaleX(width);
    }

    public int scaleHeight(int height) {
        return scaleY(height);
    }
}
