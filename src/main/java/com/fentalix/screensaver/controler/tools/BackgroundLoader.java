/*
 * Prepares the DIY working folder on a new thread and reports back on the main thread. Both entry
 * points share load: a null path copies the diy_default asset, otherwise the given package is
 * unzipped, after the folder from PathUtil.getEditDir is deleted and recreated.
 */
package com.fentalix.screensaver.controler.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calranix.fragment.AttributeReader;
import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.PathUtil;

import java.io.File;

/**
 * 准备DIY编辑的场景：清空工作目录，放入默认场景（assets/diy_default）或要重新编辑的锁屏（它的zip包），
 * 完成后在主线程回调 onResult(null, 工作目录中的 modules.xml 路径)，失败时结果为null
 */
public final class BackgroundLoader {

    public static void loadDefault(Context context, TaskCallback callback) {
        load(context, null, callback);
    }

    public static void load(final Context context, final String path, final TaskCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                String dir = PathUtil.getEditDir(context);
                String result = null;
                try {
                    // Deleting first keeps files from an earlier scene out of the new one.
                    AppUtil.deleteRecursive(new File(dir));
                    new File(dir).mkdirs();
                    if (path == null) {
                        AttributeReader.copyAsset(context, dir, "diy_default");
                    } else {
                        AppUtil.unzip(path, dir, null);
                    }
                    // A scene counts as ready only when modules.xml exists; any exception also
                    // leaves result null.
                    if (new File(dir, "modules.xml").exists()) {
                        result = new File(dir, "modules.xml").getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String scene = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // The id argument is always null.
                        callback.onResult(null, scene);
                    }
                });
            }
        }).start();
    }
}
