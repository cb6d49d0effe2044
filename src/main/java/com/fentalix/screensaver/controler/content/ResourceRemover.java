package com.fentalix.screensaver.controler.content;

import android.content.Context;

import java.io.File;

/**
 * 删除一个锁屏资源：从资源列表中去掉，并删除它的目录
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
    }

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
