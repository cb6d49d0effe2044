/*
 * Bound to the looper of the thread that constructs it. Every message, whatever its content,
 * refreshes the font grid, and does nothing while no adapter exists.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.os.Handler;
import android.os.Message;

/**
 * 字体下载的进度：刷新宫格
 */
final class FontProgressHandler extends Handler {
    private final FontEditor owner;

    FontProgressHandler(FontEditor owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
