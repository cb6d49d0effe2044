/*
 * Adds a separate singleton over AssemblyBitmapLoader whose loadThumbnail forwards to the
 * inherited loadBitmap, returning whatever that method returns for the same arguments.
 */
package com.fentalix.screensaver.controler.content.editor;

import android.content.Context;
import android.graphics.Bitmap;

import com.fentalix.screensaver.controler.tools.TaskCallback;

/**
 * 同 AssemblyBitmapLoader（另一名字）
 */
public final class ThumbnailLoader extends AssemblyBitmapLoader {
    private static ThumbnailLoader instance;

    public static synchronized ThumbnailLoader getInstance() {
        if (instance == null) {
            instance = new ThumbnailLoader();
        }
        return instance;
    }

    public Bitmap loadThumbnail(Context context, ScreenAssembly assembly, TaskCallback listener, int width, int height) {
        return loadBitmap(context, assembly, listener, width, height);
    }
}
