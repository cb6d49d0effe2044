/*
 * Gives callers one entry point for looking up lock screen resources and group icons. Lookup goes
 * to the shared ResourceRepository; group icons are read from the group folder under the root
 * path, and a missing icon is queued with DownloadManager so a later call finds it on disk.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;

import java.io.File;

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

    /**
     * Returns the first resource with this id across all repository categories, or null.
     */
    public CommonResource findResource(String id) {
        return ResourceRepository.getInstance(context).find(id);
    }

    /**
     * 分组图标：已下载的直接返回；否则返回 null 并从主题服务器下载，下载好后在主线程 listener.onResult(分组id, "success")
     */
    public Bitmap loadGroupIcon(final ScreenGroup group, int width, int height, final ResultListener listener) {
        // Icons live at <root>/group/<id>.png, the same path the download task writes to, so the
        // next call after a finished download decodes from disk.
        String path = PathUtil.getRootPath(context) + "group/" + group.getId() + ".png";
        if (new File(path).exists()) {
            return AppUtil.decodeBitmapFromFile(path, width, height);
        }
        DownloadTask task = new DownloadTask();
        task.id = "groupIcon" + group.getId();
        task.url = ResourceRepository.HOST + "icon/" + group.getId() + ".png";
        task.path = path;
        task.listener = new DownloadListener() {
            public void onFinished(Object... params) {
                // Only a finish code of -3 is reported; for any other code the listener is never
                // called.
                if ((Integer) params[0] == -3) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            listener.onResult(group.getId(), "success");
                        }
                    });
                }
            }
        };
        DownloadManager.getInstance(context).addTask(context, task);
        return null;
    }
}
