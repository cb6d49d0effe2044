/*
 * Shared state that animations write and draw reads; the defaults mean no rotation, full scale and
 * full opacity.
 */
package com.fentalix.view.tools.anim.modules;

/**
 * 模块当前的动画值：旋转（度），缩放（百分比），透明度 fade（0~255）
 */
public final class AnimValues {
    public int rotationX;
    public int rotationY;
    public int rotationZ;
    public int scaleX = 100;
    public int scaleY = 100;
    public int scaleZ = 100;
    public int fade = 255;
}
