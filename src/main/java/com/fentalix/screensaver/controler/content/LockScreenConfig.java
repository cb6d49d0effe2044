/*
 * Stores which lock screen is current in the lock_screen_config preferences under current_id, and
 * turns an id into the path of its modules.xml inside the resource directory from PathUtil. Before
 * a path is handed out or an id is stored, the files are put in place: the bundled default is
 * copied from assets, and any other resource is unzipped from its own zip.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.calranix.fragment.AttributeReader;
import com.calranix.order.AppUtil;

import java.io.File;
import java.io.IOException;

/**
 * 当前使用的锁屏
 */
public final class LockScreenConfig {
    /** 随应用发布的默认锁屏（assets/default_theme） */
    public static final String DEFAULT_ID = "default";

    private static LockScreenConfig instance;
    private final Context context;
    private final SharedPreferences prefs;

    private LockScreenConfig(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("lock_screen_config", Context.MODE_MULTI_PROCESS);
    }

    public static synchronized LockScreenConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenConfig(context);
        }
        return instance;
    }

    public String getCurrentId() {
        return prefs.getString("current_id", DEFAULT_ID);
    }

    public String getCurrentPath() {
        return getPath(getCurrentId());
    }

    /**
     * 锁屏 id 的 modules.xml；默认锁屏第一次使用时从assets复制到它的资源目录
     */
    public String getPath(String id) {
        CommonResource cr = new CommonResource();
        cr.setResourceId(id);
        String dir = PathUtil.getResourceDir(cr, context);
        // Only the default id is restored from assets; for any other id a missing modules.xml is
        // left alone and the returned path may not exist.
        if (DEFAULT_ID.equals(cr.getResourceId()) && !new File(dir, "modules.xml").exists()) {
            AttributeReader.copyAsset(context, dir, "assets/default_theme");
        }
        return dir + "/modules.xml";
    }

    /**
     * 把资源设为当前锁屏；资源目录里还没有解开的 modules.xml 时先解开它的zip
     */
    public void setCurrent(CommonResource cr) throws IOException {
        String dir = PathUtil.getResourceDir(cr, context);
        if (!new File(dir, "modules.xml").exists()) {
            AppUtil.unzip(PathUtil.getResourcePath(cr, context), dir, null);
        }
        // commit writes synchronously, so the new id is stored before setCurrent returns; it is
        // reached only after the unzip, since an IOException from unzip skips this line.
        prefs.edit().putString("current_id", cr.getResourceId()).commit();
    }

    /**
     * 换回默认锁屏（当前锁屏被删掉时）
     */
    public void setDefault() {
        prefs.edit().putString("current_id", DEFAULT_ID).commit();
    }
}
