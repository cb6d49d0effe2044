/*
 * Posted to the main thread when font processing ends. It marks the assembly as not in progress in
 * the cache, clears the editor-wide downloading flag, then calls onReady or onRetry.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

/**
 * 字体处理完：去掉处理中的图标，交给模块（callback.onReady）；失败时 onRetry
 */
final class CompletionCallback implements Runnable {
    private final FontEditor owner;
    private final ScreenAssembly assembly;
    private final LoadCallback callback;
    /**
     * Set by DownloadThread before it posts this runnable; it stays false on any failure.
     */
    boolean success;

    CompletionCallback(FontEditor owner, ScreenAssembly assembly, LoadCallback callback) {
        this.owner = owner;
        this.assembly = assembly;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.assemblyCache.put(assembly.getId(), Boolean.FALSE);
        owner.downloading = false;
        if (success) {
            callback.onReady();
        } else {
            callback.onRetry();
        }
    }
}
