/*
 * Deletes one lock screen resource in three steps: drop it from every repository category,
 * recursively delete its folder, and switch back to the default if it was the current one.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import java.io.File;

/**
 * 删除一个锁屏资源：从资源列表中去掉，并删除它的目录；删掉当前锁屏时换回默认锁屏
 */
public final class ResourceRemover {
    private final Context context;

    public ResourceRemover(Context context) {
        this.context = context;
    }

    public void remove(CommonResource cr) {
        if (cr == null) {
            return;
        }
        ResourceRepository.getInstance(context).remove(cr);
        delete(new File(PathUtil.getResourceDir(cr, context)));
        // 删掉的是当前锁屏：换回默认锁屏
        if (cr.getResourceId().equals(LockScreenConfig.getInstance(context).getCurrentId())) {
            LockScreenConfig.getInstance(context).setDefault();
        }
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; listFiles gives null
     * for plain files, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
