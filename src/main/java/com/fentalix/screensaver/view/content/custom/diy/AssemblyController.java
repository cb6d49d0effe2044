package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.view.content.custom.model.AssemblyRecord;
import com.fentalix.view.tools.anim.modules.Module;

/**
 * 编辑器的控制接口：保存、选中、加入/替换模块、打开完成、放回模块、模块对应的组件记录。
 * 调用方用的另一套名字（save、onModuleChanged...）转到同一个方法
 */
public interface AssemblyController {

    void onConfirm();

    void onSelect(Module module);

    void onUpdate(Module module, AssemblyRecord record);

    void onOpen();

    void onRemove(Module module);

    void putState(Module module, AssemblyRecord record);

    void clearState(Module module);

    default void save() {
        onConfirm();
    }

    default void onModuleClick(Module module) {
        onSelect(module);
    }

    default void onModuleChanged(Module module, AssemblyRecord record) {
        onUpdate(module, record);
    }

    default void onModulesBound() {
        onOpen();
    }

    default void onModuleReleased(Module module) {
        onRemove(module);
    }

    default void bindModule(Module module, AssemblyRecord record) {
        putState(module, record);
    }
}
