/*
 * onColorChanged forwards to onColorSelected, which does nothing by default, so implementers may
 * override either method.
 */
package com.fentalix.screensaver.view.content.userdefind.listener;

/**
 * 选了一个颜色。实现方可用 onColorChanged 或 onColorSelected（同一件事的两个名字）
 */
public interface ColorListener {

    default void onColorChanged(int color) {
        onColorSelected(color);
    }

    default void onColorSelected(int color) {
    }
}
