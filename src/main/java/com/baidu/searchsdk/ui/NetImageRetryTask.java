/*
 * Runnable that downloads and shows the image for a NetImageView, first waiting the view's
 * loadDelay in milliseconds if it is positive.
 */
package com.baidu.searchsdk.ui;

import android.text.TextUtils;

class NetImageRetryTask implements Runnable {
    final NetImageView view;

    NetImageRetryTask(NetImageView view) {
        this.view = view;
    }

    public void run() {
        if (this.view.loadDelay > 0) {
            try {
                Thread.sleep(this.view.loadDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Checking after the wait drops the attempt when imageUrl no longer matches loadingUrl, so
        // a URL changed during the sleep is not fetched.
        if (TextUtils.equals(this.view.loadingUrl, this.view.imageUrl)) {
            String imgUrl = this.view.imageUrl;
            byte[] bitmapData = NetImageView.downloadBytes(imgUrl);
            // A missing download or a failed decode counts as a failure.
            if (bitmapData == null || !this.view.decodeAndShow(imgUrl, bitmapData)) {
                this.view.loadingUrl = null;
                this.view.onLoadFailed();
            }
        }
    }
}
