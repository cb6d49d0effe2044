/*
 * Describes one lock screen theme and fetches its files. The small preview is read from disk or
 * queued as a DownloadTask with DownloadManager. The full package is streamed on a new thread into
 * a .tmp file and renamed into place only when complete. All callbacks go through one static
 * main-looper Handler, so listeners run on the main thread. progress is written by the download
 * thread and read through getProgress.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.tools.BitmapCallback;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个锁屏资源（主题）的描述
 */
public class CommonResource {
    private String resourceId;
    private String resourceTitle;
    private String resourceAuthor;
    /**
     * String flag; "downloaded" marks a usable resource, and downloadResource sets it on success.
     */
    private String resourceCanUse;
    private String resourcePath;
    private String resourceSmallPath;
    private String resourceBigPrePath;
    private String resourceSize;
    private String lastOperationTime;
    private long downloadTime;
    private int payPoint;
    private boolean customScreen;
    /**
     * Raw list, never null and returned directly, so callers change this instance's own list.
     */
    private List assemblys = new ArrayList();
    /**
     * Last whole percentage reported; each downloadResource call resets it to 0.
     */
    private int progress;
    /**
     * Static and shared by all instances; bound to the main looper so every posted callback runs
     * on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public void setResourceAuthor(String resourceAuthor) {
        this.resourceAuthor = resourceAuthor;
    }

    /**
     * @return "downloaded" 表示已下载可用
     */
    public String isResourceCanUse() {
        return resourceCanUse;
    }

    public void setResourceCanUse(String resourceCanUse) {
        this.resourceCanUse = resourceCanUse;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setResourceSmallPath(String resourceSmallPath) {
        this.resourceSmallPath = resourceSmallPath;
    }

    public void setResourceBigPrePath(String resourceBigPrePath) {
        this.resourceBigPrePath = resourceBigPrePath;
    }

    public void setResourceSize(String resourceSize) {
        this.resourceSize = resourceSize;
    }

    public void setLastOperationTime(String time) {
        this.lastOperationTime = time;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setPayPoint(int payPoint) {
        this.payPoint = payPoint;
    }

    public void setIsCustomScreen(boolean customScreen) {
        this.customScreen = customScreen;
    }

    /**
     * 资源可编辑的组成部分（ScreenAssembly）
     */
    public List getAssemblys() {
        return assemblys;
    }

    /**
     * 下载的进度（百分比）
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 小预览图：资源目录里有就读它，没有就从主题服务器下载到那里；在主线程回调，读不到时为 null
     */
    public void getScreenSmallPre(Context context, final BitmapCallback callback, final int width, final int height) {
        final String path = PathUtil.getSmallPreviewPath(this, context);
        // Any existing file is taken as complete and decoded at width by height, with no network
        // access.
        if (new File(path).exists()) {
            deliver(callback, path, AppUtil.decodeBitmapFromFile(path, width, height));
            return;
        }
        DownloadTask task = new DownloadTask();
        // The suffix keeps this task id distinct from the bare resource id.
        task.id = resourceId + "smallPre";
        task.url = ResourceRepository.HOST + "preview/" + resourceId + ".png";
        task.path = path;
        task.listener = new DownloadListener() {
            public void onFinished(Object... params) {
                // params[0] is the result code; only -3 (success) decodes the file, and any other
                // code delivers null.
                deliver(callback, path, (Integer) params[0] == -3 ? AppUtil.decodeBitmapFromFile(path, width, height) : null);
            }
        };
        DownloadManager.getInstance(context).addTask(context, task);
    }

    private static void deliver(final BitmapCallback callback, final String path, final Bitmap bitmap) {
        // Posting even when already on the main thread keeps delivery asynchronous on both the
        // cached and the downloaded paths.
        handler.post(new Runnable() {
            public void run() {
                callback.onBitmapLoaded(path, bitmap);
            }
        });
    }

    /**
     * 从主题服务器下载锁屏包到 PathUtil.getResourcePath，在主线程回调 onResult(id, 状态)：
     * "downloading"（进度见 getProgress）；"success"：标为已下载，写描述文件，加入本地列表；"download_err"
     */
    public void downloadResource(final Context context, final ResultListener listener) {
        // onStart runs on the caller's thread before the worker starts.
        listener.onStart();
        progress = 0;
        new Thread(new Runnable() {
            public void run() {
                File file = new File(PathUtil.getResourcePath(CommonResource.this, context));
                // Writing to a sibling .tmp file and renaming it means the final path is filled
                // only after save reports a full copy.
                File tmp = new File(file.getPath() + ".tmp");
                String result = "download_err";
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(ResourceRepository.HOST + "zip/" + resourceId + ".zip").openConnection();
                    try {
                        // The order of these checks matters: a non-200 response skips the copy,
                        // and an incomplete copy or a failed rename skips marking, the description
                        // file and success.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && save(conn, tmp, listener) && tmp.renameTo(file)) {
                            resourceCanUse = "downloaded";
                            // The description is written only after the package is in place.
                            AppUtil.writeResourceXml(CommonResource.this, PathUtil.getDescriptionPath(CommonResource.this, context));
                            result = "success";
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    // Any I/O failure, including a connection that drops mid-copy, reports
                    // download_err.
                    result = "download_err";
                }
                // Deleted in every case: after a successful rename it no longer exists, and
                // otherwise this removes the partial file.
                tmp.delete();
                final String status = result;
                handler.post(new Runnable() {
                    public void run() {
                        if (status.equals("success")) {
                            // Added under list id -2 on the main thread, before the listener sees
                            // success.
                            ResourceRepository.getInstance(context).addResource("-2", CommonResource.this);
                        }
                        listener.onResult(resourceId, status);
                    }
                });
            }
        }).start();
    }

    /** 写到 tmp，报进度；返回是否完整 */
    private boolean save(HttpURLConnection conn, File tmp, final ResultListener listener) throws IOException {
        // -1 when the server sends no length; then the percentage stays 0 and any amount read
        // counts as complete.
        long total = conn.getContentLength();
        long done = 0;
        // The resource folder has to exist before the output stream can open the file.
        tmp.getParentFile().mkdirs();
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                // Example: total 2,000,000 and done 500,000 give 25; the multiply happens in long,
                // so large files do not overflow.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Posts only when the whole percentage changes, not on every 8 KB chunk.
                if (percent != progress) {
                    progress = percent;
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onResult(resourceId, "downloading");
                        }
                    });
                }
            }
        } finally {
            in.close();
            out.close();
        }
        // Example: total 1000 with done 1000 is complete; done 900 from a connection closed early
        // is not, so the rename is skipped.
        return total < 0 || done == total;
    }
}
