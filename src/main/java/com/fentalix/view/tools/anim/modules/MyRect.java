package com.fentalix.view.tools.anim.modules;

import android.graphics.RectF;

/**
 * 模块在屏幕上的区域
 */
public class MyRect extends RectF {
}
