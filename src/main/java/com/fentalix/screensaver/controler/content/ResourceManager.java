package com.fentalix.screensaver.controler.content;

import android.content.Context;

/**
 * 锁屏资源的查找
 */
public final class ResourceManager {
    private static ResourceManager instance;
    private final Context context;

    private ResourceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceManager(context);
        }
        return instance;
    }

    public CommonResource findResource(String id) {
        return ResourceRepository.getInstance(context).find(id);
    }
}
