/*
 * Drag listener for the delete tool. Only a release that hit-tests on the icon, about the selected
 * module's centre and rotation, acts.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.view.content.custom.toolview.ManagerDeleteIcon;
import com.fentalix.view.tools.anim.modules.Module;

/**
 * 删除图标：抬起在图标上时删除选中的模块（编辑中的模块已不在场景里，不再放回）
 */
final class DeleteIconListener implements DragListener {
    private final ModuleEditor editor;
    private final ManagerDeleteIcon icon;

    DeleteIconListener(ModuleEditor editor, ManagerDeleteIcon icon) {
        this.editor = editor;
        this.icon = icon;
    }

    @Override
    public void onRelease(int x, int y) {
        if (icon.hitTest(x, y, editor.module.getBounds().centerX(), editor.module.getBounds().centerY(),
                editor.module.getRotation())) {
            // The module is captured first, because clearState still needs it after dropModule has
            // run.
            Module module = editor.module;
            ModuleEditor.dropModule(editor);
            editor.listener.clearState(module);
        }
    }
}
