package com.fentalix.view.tools.anim.modules.tasks;

import android.content.Context;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.tools.TaskCallback;
import com.fentalix.view.tools.anim.AnimationEngine;

import java.io.File;

/**
 * 把组件包解开并读入动画引擎（在 UnzipCallback 中完成）；组件包要已在本地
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
        boolean local = new File(AppUtil.getAssemblyZipPath(assembly, context)).exists();
        callback.onResult(null, local ? "success" : "download_err");
    }
}
