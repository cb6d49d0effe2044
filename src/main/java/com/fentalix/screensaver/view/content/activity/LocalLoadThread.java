/*
 * Runs the blocking local scan off the main thread, then posts the callback to the given handler,
 * so view updates happen on that handler's thread.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;

/** 后台扫描本地主题，完成后在界面线程执行回调 */
final class LocalLoadThread extends Thread {

    private final ThemeRepository repository;
    private final Handler handler;
    private final LocalLoadCallback callback;

    LocalLoadThread(ThemeRepository repository, Handler handler, LocalLoadCallback callback) {
        this.repository = repository;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        repository.loadLocalThemes();
        handler.post(callback);
    }
}
