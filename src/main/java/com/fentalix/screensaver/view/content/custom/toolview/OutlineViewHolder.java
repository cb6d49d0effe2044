/*
 * Views of one outline grid cell, filled in by the adapter.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.ImageView;

/**
 * 轮廓宫格中的一格：加载动画和轮廓图
 */
public final class OutlineViewHolder {
    ImageView loadingView;
    ImageView outlineView;
}
