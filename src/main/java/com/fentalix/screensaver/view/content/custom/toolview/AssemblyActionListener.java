package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

import java.util.List;

/**
 * 组件面板的操作：选了分类（返回它已有的组件）、保存、加载更多、点了组件、点了“本地添加”。
 * 面板用的另一套名字（getAssemblies、loadAssemblies、onAssemblySelected）转到同一个方法
 */
public interface AssemblyActionListener {

    List onTypeSelected(CustomAssemblyType type);

    void onSave();

    void onLoadMore(CustomAssemblyType type, int pageSize);

    void onAssemblyClick(ScreenAssembly assembly);

    void onLocalPick(CustomAssemblyType type);

    default List getAssemblies(CustomAssemblyType type) {
        return onTypeSelected(type);
    }

    default void loadAssemblies(CustomAssemblyType type, int pageSize) {
        onLoadMore(type, pageSize);
    }

    default void onAssemblySelected(ScreenAssembly assembly) {
        onAssemblyClick(assembly);
    }
}
