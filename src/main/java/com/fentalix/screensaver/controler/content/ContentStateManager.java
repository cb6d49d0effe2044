/*
 * Marks a saved Bundle and, on restore, makes sure the shared ResourceRepository instance exists
 * again; one instance per process, bound to the application context.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Bundle;

/**
 * 界面被系统回收后恢复锁屏资源列表（ResourceRepository 重新读入）
 */
public final class ContentStateManager {
    private static ContentStateManager instance;
    private final Context context;

    private ContentStateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ContentStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContentStateManager(context);
        }
        return instance;
    }

    public void saveState(Bundle outState) {
        outState.putBoolean("content_state", true);
    }

    /**
     * Needs a non-null Bundle; a Bundle saved without saveState reads false here and nothing
     * happens.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState.getBoolean("content_state")) {
            ResourceRepository.getInstance(context);
        }
    }
}
