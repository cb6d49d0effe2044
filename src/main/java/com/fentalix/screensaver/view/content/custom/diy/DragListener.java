package com.fentalix.screensaver.view.content.custom.diy;

/**
 * 工具图标的触摸：按下、拖动、抬起（坐标为屏幕像素）。
 * 实现方可用另一套名字 onDragStart、onDragMove、onDragEnd
 */
public interface DragListener {

    default void onPress(int x, int y) {
        onDragStart(x, y);
    }

    default void onDrag(int x, int y) {
        onDragMove(x, y);
    }

    default void onRelease(int x, int y) {
        onDragEnd(x, y);
    }

    default void onDragStart(int x, int y) {
    }

    default void onDragMove(int x, int y) {
    }

    default void onDragEnd(int x, int y) {
    }
}
