/*
 * Supplies preview bitmaps for assemblies through a soft-reference memory cache keyed by class id,
 * id and target size. loadBitmap answers from the cache at once; on a miss it returns null and
 * starts load, which on a worker thread gets the file through AssemblyLoader.loadPreview, decodes
 * and scales it, caches it and reports back on the main thread.
 */
package com.fentalix.screensaver.controler.content.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.fentalix.screensaver.controler.tools.BitmapLoadListener;
import com.fentalix.screensaver.controler.tools.TaskCallback;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 组件预览图：内存中有就直接给出，否则在后台读本地缓存或从服务器下载，完成后回调
 */
public class AssemblyBitmapLoader {
    private static AssemblyBitmapLoader instance;

    /**
     * Key string to SoftReference of Bitmap, guarded by synchronizing on the map itself;
     * references the garbage collector has cleared read as a miss in cached.
     */
    private final HashMap cache = new HashMap();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AssemblyBitmapLoader getInstance() {
        if (instance == null) {
            instance = new AssemblyBitmapLoader();
        }
        return instance;
    }

    /**
     * @return 内存中已有的预览图；没有时返回null，读好后回调 listener.onResult(id, "success"/"download_err")
     */
    public Bitmap loadBitmap(Context context, final ScreenAssembly assembly, final TaskCallback listener, int width, int height) {
        Bitmap bitmap = cached(assembly, width, height);
        // Each miss starts its own background load; with a null listener the bitmap is still
        // loaded and cached.
        if (bitmap == null) {
            load(context, assembly, new BitmapLoadListener() {
                public void onBitmapLoaded(String id, Bitmap loaded) {
                    if (listener != null) {
                        listener.onResult(id, loaded != null ? "success" : "download_err");
                    }
                }
            }, width, height);
        }
        return bitmap;
    }

    /**
     * 在后台读预览图，完成后在主线程回调 onBitmapLoaded(id, 图片或null)
     */
    void load(final Context context, final ScreenAssembly assembly, final BitmapLoadListener listener,
            final int width, final int height) {
        new Thread(new Runnable() {
            public void run() {
                File file = AssemblyLoader.loadPreview(context, assembly);
                Bitmap decoded = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
                // A width or height of zero or less keeps the decoded size; otherwise the image is
                // stretched to exactly width by height, without keeping its aspect ratio.
                final Bitmap bitmap = decoded == null || width <= 0 || height <= 0 ? decoded
                        : Bitmap.createScaledBitmap(decoded, width, height, true);
                // Failed loads are not cached, so a later call tries again.
                if (bitmap != null) {
                    synchronized (cache) {
                        cache.put(key(assembly, width, height), new SoftReference(bitmap));
                    }
                }
                handler.post(new Runnable() {
                    public void run() {
                        listener.onBitmapLoaded(assembly.getId(), bitmap);
                    }
                });
            }
        }).start();
    }

    private Bitmap cached(ScreenAssembly assembly, int width, int height) {
        synchronized (cache) {
            SoftReference ref = (SoftReference) cache.get(key(assembly, width, height));
            Bitmap bitmap = ref == null ? null : (Bitmap) ref.get();
            // A recycled bitmap counts as a miss, so it is never handed back.
            return bitmap == null || bitmap.isRecycled() ? null : bitmap;
        }
    }

    private static String key(ScreenAssembly assembly, int width, int height) {
        // The size is part of the key: the same assembly at 100x100 and at 200x200 is cached
        // twice.
        return assembly.getClassId() + "/" + assembly.getId() + "/" + width + "x" + height;
    }
}
