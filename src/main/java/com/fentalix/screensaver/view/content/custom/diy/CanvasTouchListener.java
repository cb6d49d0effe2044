/*
 * Handles one touch gesture on the editing layer, keeping state from down to up. On down, the
 * gesture goes to a tool hit-tested about the module's centre and rotation, else becomes a drag of
 * the module, else releases it. Moves feed that tool or shift the module; up or cancel ends both.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.view.content.custom.toolview.ToolItem;

/**
 * 编辑层的触摸：按在工具图标上交给图标的监听器，按在选中的模块上拖动它，
 * 按在别处放下选中的模块（触摸交给下面的预览，可以选中另一个模块）
 */
final class CanvasTouchListener implements View.OnTouchListener {
    private final ModuleEditor editor;
    private ToolItem activeTool;
    private boolean dragging;
    private int downX;
    private int downY;

    CanvasTouchListener(ModuleEditor editor) {
        this.editor = editor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            if (editor.module == null) {
                // With no selected module, the whole gesture is declined, so it reaches the view
                // underneath.
                return false;
            }
            // Reset here, so a tool from an earlier gesture never receives this gesture's moves.
            activeTool = null;
            for (Object tool : editor.tools) {
                if (((ToolItem) tool).hitTest(x, y, editor.module.getBounds().centerX(),
                        editor.module.getBounds().centerY(), editor.module.getRotation())) {
                    activeTool = (ToolItem) tool;
                    activeTool.getDragListener().onPress(x, y);
                    return true;
                }
            }
            if (editor.bounds.contains(x, y)) {
                dragging = true;
                downX = x;
                downY = y;
                // The module's top-left at the press is stored as the anchor that the move deltas
                // apply to.
                editor.anchorX = (int) editor.module.getRect().left;
                editor.anchorY = (int) editor.module.getRect().top;
                return true;
            }
            editor.clearModule();
            return false;
        case MotionEvent.ACTION_MOVE:
            if (activeTool != null) {
                activeTool.getDragListener().onDrag(x, y);
            } else if (dragging && editor.allowMove) {
                // Deltas are measured from the press point, not the last move, e.g. down (100,200)
                // and move (130,190) passes (30,-10).
                ModuleEditor.moveModule(editor, x - downX, y - downY);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (activeTool != null) {
                // The active tool is cleared before onRelease runs, so no tool stays marked active
                // afterwards.
                ToolItem tool = activeTool;
                activeTool = null;
                tool.getDragListener().onRelease(x, y);
            }
            dragging = false;
            return true;
        }
        return false;
    }
}
