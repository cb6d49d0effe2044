/*
 * A worker thread that unpacks a font package into the edit directory and reports to the main
 * thread in two posts: progress first, completion last. Each .ttf found, matched
 * case-insensitively, becomes the description, so with several the last in listing order wins.
 * Without one, or on an unzip failure, success stays false and onRetry follows.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.os.Handler;
import android.os.Looper;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

import java.io.File;

/**
 * 把下载好的字体包解到编辑目录的 fonts/<id>/ 中（随锁屏一起保存），字体文件的路径成为属性的值
 */
final class DownloadThread extends Thread {
    private final FontEditor owner;
    private final CompletionCallback completion;
    private final ScreenAssembly assembly;
    private final ProgressCallback progress;

    DownloadThread(FontEditor owner, LoadCallback callback, CompletionCallback completion, ScreenAssembly assembly,
            ProgressCallback progress) {
        this.owner = owner;
        this.completion = completion;
        this.assembly = assembly;
        this.progress = progress;
        // Set on the creating thread, so the editor counts as busy before run starts;
        // CompletionCallback clears it.
        owner.downloading = true;
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(progress);
        try {
            File dir = new File(PathUtil.getEditDir(owner.getContext()), "fonts/" + assembly.getId());
            AppUtil.unzip(assembly.getResourcePath(), dir.getAbsolutePath(), null);
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().toLowerCase().endsWith(".ttf")) {
                    owner.getCallback().setDescription(files[i].getAbsolutePath());
                    completion.success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted after the try block, so completion also runs after a failure.
        handler.post(completion);
    }
}
