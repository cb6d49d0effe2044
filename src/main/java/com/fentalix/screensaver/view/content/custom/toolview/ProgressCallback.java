/*
 * Marks an assembly as being processed in the font editor's cache and refreshes the font grid. The
 * refresh is skipped if the grid does not exist yet.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

/**
 * 字体开始处理：宫格上显示处理中的图标
 */
final class ProgressCallback implements Runnable {
    private final FontEditor owner;
    private final ScreenAssembly assembly;

    ProgressCallback(FontEditor owner, LoadCallback callback, ScreenAssembly assembly) {
        this.owner = owner;
        this.assembly = assembly;
    }

    @Override
    public void run() {
        owner.assemblyCache.put(assembly.getId(), Boolean.TRUE);
        if (owner.gridView != null) {
            owner.gridView.refresh();
        }
    }
}
