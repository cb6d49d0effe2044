/*
 * No-op defaults let each tool override only the phases it uses, e.g. onRelease alone.
 */
package com.fentalix.screensaver.view.content.custom.diy;

/**
 * 工具图标的触摸：按下、拖动、抬起（坐标为屏幕像素）
 */
public interface DragListener {

    default void onPress(int x, int y) {
    }

    default void onDrag(int x, int y) {
    }

    default void onRelease(int x, int y) {
    }
}
