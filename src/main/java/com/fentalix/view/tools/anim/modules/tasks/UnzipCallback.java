/*
 * Handles a download task's result for a screen assembly. On "success" it unzips the assembly zip
 * into the edit directory and sets FileLoader's root to that directory. It then feeds group.xml to
 * the animation engine and reports "change_success". An IOException during these steps deletes the
 * zip and reports "change_fail". "download_err" or "server_err" also report "change_fail", and any
 * other result value is ignored.
 */
package com.fentalix.view.tools.anim.modules.tasks;

import android.content.Context;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.tools.FileLoader;
import com.fentalix.screensaver.controler.tools.TaskCallback;
import com.fentalix.view.tools.anim.AnimationEngine;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class UnzipCallback extends TaskCallback {

    private final ScreenAssembly assembly;
    private final Context context;
    private final AnimationEngine loader;
    private final TaskCallback callback;

    UnzipCallback(UnzipTask task, ScreenAssembly assembly, Context context, AnimationEngine animationEngine, TaskCallback uiCallBack) {
        this.assembly = assembly;
        this.context = context;
        this.loader = animationEngine;
        this.callback = uiCallBack;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String taskType, String data) {
        if (data.equals("success")) {

            //准备读取动画参数
            try {
                Log.i("测试", "准备解压：" + AppUtil.getAssemblyZipPath(assembly, context) + "，解压到：" + PathUtil.getEditDir(context));
                AppUtil.unzip(AppUtil.getAssemblyZipPath(assembly, context), PathUtil.getEditDir(context), null);

                String xmlPath = null;
                // Joins the path without a doubled '/' whether or not the edit directory ends in
                // one.
                if (PathUtil.getEditDir(context).endsWith("/")) {
                    xmlPath = PathUtil.getEditDir(context) + "group.xml";
                } else {
                    xmlPath = PathUtil.getEditDir(context) + "/group.xml";
                }
                File xml = new File(xmlPath);
                Log.i("测试", "准备解析：" + xml.exists());
                FileInputStream xmlStream = new FileInputStream(xml);
                //更新资源读取目录
                FileLoader.getInstance().setRootPath(PathUtil.getEditDir(context));
                //让动画引擎开始读取
                loader.load(xmlStream);
                callback.onResult(null, "change_success");
                Log.i("测试", "结束准备删除");
                // group.xml is deleted only after loading and reporting succeed; on failure it is
                // left in the edit directory.
                xml.delete();
            } catch (IOException ex) {
                //解压或解析失败时删除zip包
                Log.i("测试", "出错了：" + ex.toString());

                // Only the zip is removed; files already extracted into the edit directory stay.
                String zipPath = AppUtil.getAssemblyZipPath(assembly, context);
                File zipFile = new File(zipPath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                ex.printStackTrace();
                callback.onResult(null, "change_fail");
            }
        } else if ("download_err".equals(data) || "server_err".equals(data)) {
            Log.i("测试", "下载失败：");
            callback.onResult(null, "change_fail");
        }
    }
}
