/*
 * Singleton that fetches online theme pages from the store service, scans the download folder for
 * saved themes, and downloads theme packages and preview images. Network and file work runs on new
 * threads or in DownloadManager tasks, and every onResult and bitmap callback is posted back
 * through the main-looper handler. A saved theme is a .zip plus a serialized ThemeInfo .txt with
 * the same resource id. loadLocalThemes lists a theme only when both files exist, and
 * downloadTheme writes the .txt only after the .zip download succeeds.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.tools.BitmapCallback;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.nq.interfaces.launcher.TLauncherClient;
import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.ThemeInfo;
import com.nq.interfaces.userinfo.TUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

/**
 * 桌面主题数据：在线主题分页(主题商店服务)、本地已下载主题、主题包下载和预览图。
 * 主题包和它的主题信息(序列化的ThemeInfo)放在下载目录的 lf_desk 下：&lt;resourceId&gt;.zip、&lt;resourceId&gt;.txt
 */
public final class ThemeRepository {

    /** 主题商店服务地址 */
    private static final String SERVICE_URL = "http://launcher.example/TLauncherService";

    private static ThemeRepository instance;

    /**
     * The application context is kept, so the long-lived singleton does not hold the Activity that
     * first asked for it.
     */
    private final Context context;
    private final TLauncherService.Iface service = new TLauncherClient(SERVICE_URL);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Grows by one page for each successful loadOnlineThemes call, always inside a Runnable posted
     * to the main thread; nothing in this class clears it.
     */
    private final ArrayList onlineThemes = new ArrayList();
    private List localThemes = new ArrayList();
    private boolean allLoaded;
    /** 下载失败、待重新加载的预览图 */
    private final ArrayList failedPreviews = new ArrayList();

    private ThemeRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ThemeRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeRepository(context);
        }
        return instance;
    }

    public ArrayList getOnlineThemes() {
        return onlineThemes;
    }

    public List getLocalThemes() {
        return localThemes;
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    /** 取一页在线主题追加到列表；不足一页时全部加载完。结果 "success" 或 "download_err" */
    public void loadOnlineThemes(Context c, final int offset, final int length, final ResultListener listener) {
        // onStart runs on the caller's thread before the request starts, and the result arrives
        // later on the main thread.
        listener.onStart();
        new Thread() {
            @Override
            public void run() {
                List page = null;
                try {
                    // A thrown exception leaves page null, which is reported as "download_err".
                    page = service.getThemeList(new TUserInfo(), 0, offset, length);
                } catch (Exception e) {
                    Log.w("ThemeRepository", "getThemeList " + offset + " failed: " + e);
                }
                final List result = page;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onResult("theme_list", "download_err");
                            return;
                        }
                        onlineThemes.addAll(result);
                        // A short page marks the end: asking for 20 and getting 12 sets allLoaded,
                        // while a full page of 20 keeps it false, so the end shows only when a
                        // later page comes back short, possibly empty.
                        allLoaded = result.size() < length;
                        listener.onResult("theme_list", "success");
                    }
                });
            }
        }.start();
    }

    /** 重新加载下载失败的预览图 */
    public void resumeImageLoad() {
        // The queue is copied and emptied before retrying, so a request that fails again is queued
        // anew by deliverPreview instead of being lost or retried within this same loop.
        ArrayList retry = new ArrayList(failedPreviews);
        failedPreviews.clear();
        for (Object request : retry) {
            Object[] r = (Object[]) request;
            loadPreview((ThemeInfo) r[0], context, (BitmapCallback) r[1], (Integer) r[2], (Integer) r[3], true);
        }
    }

    /** 下载目录 */
    private String getCacheDir() {
        // If external storage is mounted, the folder is under its root; otherwise it sits beside
        // the app's files folder, so "/data/data/app/files" gives
        // "/data/data/app/.screensaver/download/lf_desk".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.screensaver/download/lf_desk";
        }
        String filesDir = context.getFilesDir().toString();
        return filesDir.substring(0, filesDir.lastIndexOf("/")) + "/.screensaver/download/lf_desk";
    }

    /** 主题包路径，文件存在即已下载 */
    public String getThemePath(String resourceId) {
        return getCacheDir() + "/" + resourceId + ".zip";
    }

    /** 扫描已下载的主题（在后台线程调用） */
    void loadLocalThemes() {
        List themes = new ArrayList();
        // listFiles gives null when the folder is missing or cannot be read, and the loop test
        // turns that into an empty result.
        File[] files = new File(getCacheDir()).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            // A .txt counts only if its package exists: "abc.txt" loses its last four characters
            // to become "abc" and needs "abc.zip".
            if (name.endsWith(".txt") && new File(getThemePath(name.substring(0, name.length() - 4))).exists()) {
                try {
                    ObjectInputStream in = new ObjectInputStream(new FileInputStream(files[i])) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            // 只读主题信息和它的截图列表
                            if (!desc.getName().equals(ThemeInfo.class.getName()) && !desc.getName().equals(ArrayList.class.getName())) {
                                throw new InvalidClassException(desc.getName());
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    themes.add(in.readObject());
                    in.close();
                } catch (Exception e) {
                    Log.w("ThemeRepository", "bad theme info " + name + ": " + e);
                }
            }
        }
        // The finished list replaces the old one in a single assignment.
        localThemes = themes;
    }

    /** 预览图：已缓存则直接读取，否则(download 为 true 时)先下载；在界面线程回调 */
    public void loadPreview(final ThemeInfo theme, Context c, final BitmapCallback callback, final int width,
            final int height, final boolean download) {
        // Each preview lives in a per-theme folder, for example "<cache dir>/abc/preview.jpg",
        // beside the package files.
        final String path = getCacheDir() + "/" + theme.getResourceId() + "/preview.jpg";
        new Thread() {
            @Override
            public void run() {
                // A missing file with download set to false is passed on to deliverPreview as it
                // is.
                if (!new File(path).exists() && download) {
                    DownloadTask task = new DownloadTask();
                    // The "preview" suffix keeps this task's id apart from the package download,
                    // whose id is the bare resource id.
                    task.id = theme.getResourceId() + "preview";
                    task.url = theme.getIcon();
                    task.path = path;
                    task.overwrite = true;
                    task.listener = new DownloadListener() {
                        @Override
                        public void onFinished(Object... params) {
                            // Called whatever the download status; if the decode then gives null,
                            // the request is queued for resumeImageLoad.
                            deliverPreview(theme, path, callback, width, height);
                        }
                    };
                    DownloadManager.getInstance(context).addTask(context, task);
                } else {
                    deliverPreview(theme, path, callback, width, height);
                }
            }
        }.start();
    }

    private void deliverPreview(final ThemeInfo theme, String path, final BitmapCallback callback, final int width,
            final int height) {
        // Decoding happens on the calling thread before the post, so the main thread only receives
        // the finished bitmap.
        final Bitmap bitmap = AppUtil.decodeBitmapFromFile(path, width, height);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    // Stored as {theme, callback, width, height}, the same order resumeImageLoad
                    // reads back.
                    failedPreviews.add(new Object[] {theme, callback, width, height});
                } else {
                    // The bitmap is keyed by the icon URL, the same URL the preview was downloaded
                    // from.
                    callback.onBitmapLoaded(theme.getIcon(), bitmap);
                }
            }
        });
    }

    /** 下载主题包，完成后把主题信息写在它旁边，本地主题里就有它了。结果 "success" 或 "download_err" */
    public void downloadTheme(final ThemeInfo theme, Context c, final ResultListener listener) {
        // onStart runs on the caller's thread; onResult runs later on the main thread, with the
        // resource id as its tag.
        listener.onStart();
        DownloadTask task = new DownloadTask();
        task.id = theme.getResourceId();
        task.url = theme.getDownloadUrl();
        task.path = getThemePath(theme.getResourceId());
        task.overwrite = true;
        task.listener = new DownloadListener() {
            @Override
            public void onFinished(Object... params) {
                String result = "download_err";
                try {
                    // Status -3 is the only success; any other status, or an error while writing
                    // the info file, leaves the result as "download_err" even after the package
                    // download finished.
                    if (((Integer) params[0]) == -3) {
                        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                                getCacheDir() + "/" + theme.getResourceId() + ".txt"));
                        // Writing this .txt is what makes the next loadLocalThemes scan list the
                        // theme.
                        out.writeObject(theme);
                        out.close();
                        result = "success";
                    }
                } catch (IOException e) {
                    Log.w("ThemeRepository", "save theme info failed: " + e);
                }
                final String status = result;
                // The status is posted, so onResult runs on the main thread whichever thread
                // DownloadManager calls onFinished on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(theme.getResourceId(), status);
                    }
                });
            }
        };
        DownloadManager.getInstance(context).addTask(context, task);
    }
}
