/*
 * Holds what modules need at run time: the Android context, file lookups rooted at FileLoader's
 * root path, and the unlock callback that lock modules call.
 */
package com.fentalix.view.tools.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.screensaver.controler.tools.FileLoader;
import com.fentalix.screensaver.view.saver.touch.UnlockListener;

import java.io.File;

/**
 * 模块运行时的环境：Android Context、锁屏资源目录（FileLoader的根目录）中的图片、解锁的回调
 */
public class AnimContext {
    private final Context context;
    private UnlockListener unlockListener;

    public AnimContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 读取资源目录下 folder/index.png，没有时为null
     */
    public Bitmap loadBitmap(String folder, int index) {
        // Returns null when FileLoader finds no file; decodeFile also returns null for an image it
        // cannot decode.
        File file = FileLoader.getInstance().findFile(folder + "/" + index + ".png", null);
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * 资源目录下的 folder/name，("", "") 即资源目录本身
     */
    public File getFolder(String folder, String name) {
        // Rebuilt from the current root on each call, so it follows a later setRootPath made by
        // AnimationEngine.load.
        return new File(new File(FileLoader.getInstance().getRootPath(), folder), name);
    }

    public UnlockListener getUnlockListener() {
        return unlockListener;
    }

    public void setUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }
}
