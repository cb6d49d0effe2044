/*
 * Implemented by the assembly panel's host. getAssemblies returns what is already loaded for a
 * type, while loadAssemblies requests more in pages of the given size.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

import java.util.List;

/**
 * 组件面板的操作：选了分类（返回它已有的组件）、保存、加载更多、点了组件、点了“本地添加”
 */
public interface AssemblyActionListener {

    List getAssemblies(CustomAssemblyType type);

    void onSave();

    void loadAssemblies(CustomAssemblyType type, int pageSize);

    void onAssemblySelected(ScreenAssembly assembly);

    void onLocalPick(CustomAssemblyType type);
}
