/*
 * Callbacks from the module editing layer to its host. Most take the module concerned;
 * onModuleChanged and bindModule also take the assembly record for it.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.view.content.custom.model.AssemblyRecord;
import com.fentalix.view.tools.anim.modules.Module;

/**
 * 编辑器的控制接口：保存、选中、加入/替换模块、打开完成、放回模块、模块对应的组件记录
 */
public interface AssemblyController {

    void save();

    void onModuleClick(Module module);

    void onModuleChanged(Module module, AssemblyRecord record);

    void onModulesBound();

    void onModuleReleased(Module module);

    void bindModule(Module module, AssemblyRecord record);

    void clearState(Module module);
}
