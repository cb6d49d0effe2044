/*
 * Runnable that starts loading a component package. The constructor builds one UnzipCallback
 * holding this task, the assembly, the context, the animation engine and the UI callback. run
 * first signals the start through that callback, then asks the assembly to fetch its resource and
 * report to the same callback.
 */
package com.fentalix.view.tools.anim.modules.tasks;

import android.content.Context;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.tools.TaskCallback;
import com.fentalix.view.tools.anim.AnimationEngine;

/**
 * 把组件包解开并读入动画引擎（在 UnzipCallback 中完成）；组件包不在本地时先下载
 */
final class UnzipTask implements Runnable {
    private final ScreenAssembly assembly;
    private final Context context;
    private final UnzipCallback callback;

    UnzipTask(ScreenAssembly assembly, Context context, AnimationEngine animationEngine, TaskCallback uiCallBack) {
        this.assembly = assembly;
        this.context = context;
        callback = new UnzipCallback(this, assembly, context, animationEngine, uiCallBack);
    }

    @Override
    public void run() {
        callback.onStart();
        // 下载的结果（已在本地时直接 "success"）在主线程交给 UnzipCallback
        assembly.downloadResource(context, callback);
    }
}
