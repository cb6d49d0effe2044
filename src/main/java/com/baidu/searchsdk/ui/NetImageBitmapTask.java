/*
 * Runnable that puts a decoded bitmap and the view's imageBackground drawable onto a NetImageView,
 * doing nothing once the view's released flag is set.
 */
package com.baidu.searchsdk.ui;

import android.graphics.Bitmap;

class NetImageBitmapTask implements Runnable {
    final Bitmap bitmap;
    final NetImageView view;

    NetImageBitmapTask(NetImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public void run() {
        if (!this.view.released) {
            this.view.setImageBitmap(this.bitmap);
            this.view.setBackgroundDrawable(this.view.imageBackground);
            this.view.invalidate();
        }
    }
}
