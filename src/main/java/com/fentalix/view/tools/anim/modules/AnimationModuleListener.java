/*
 * AnimationEngine calls onModuleClick when an edit-mode touch begins and ends on one module.
 */
package com.fentalix.view.tools.anim.modules;

/**
 * 编辑模式下模块被点击、拖动的事件
 */
public interface AnimationModuleListener {
    void onModuleClick(Module module);

    void onModuleLongClick(Module module);

    void onModuleMove(Module module, int dx, int dy);

    void onModuleMoveEnd(Module module, int dx, int dy);
}
