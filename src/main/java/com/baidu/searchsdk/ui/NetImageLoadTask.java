/*
 * Runnable that calls the view's loadImage unless the view has been released.
 */
package com.baidu.searchsdk.ui;

class NetImageLoadTask implements Runnable {
    final NetImageView view;

    NetImageLoadTask(NetImageView view) {
        this.view = view;
    }

    public void run() {
        if (!this.view.released) {
            this.view.loadImage();
        }
    }
}
