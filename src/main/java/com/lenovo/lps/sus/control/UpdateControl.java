/*
 * Static entry point that starts an update download and reports which kind of update is running.
 * startUpdate stores the background flag before it starts the session, and UpdateNotifier reads it
 * later when the download completes.
 */
package com.lenovo.lps.sus.control;

import android.content.Context;

import com.lenovo.lps.sus.data.UpdateRecord;
import com.lenovo.lps.sus.download.DownloadListener;
import com.lenovo.lps.sus.download.UpdateSession;

import java.io.File;

/**
 * SUS 更新控制：开始一次更新下载，回答当前是哪种更新
 */
public class UpdateControl {

    /**
     * Shared by all sessions: each startUpdate overwrites it, so every running session sees the
     * value from the last call.
     */
    private static boolean backgroundUpdate = false;

    /**
     * 在主线程调用：把 record 下载到 dir，开始时向 reportUrl 上报
     * @param background 后台更新：不显示通知，下载好后不打开安装界面
     */
    public static void startUpdate(Context context, UpdateRecord record, File dir, String reportUrl,
            boolean background, DownloadListener listener) {
        backgroundUpdate = background;
        new UpdateSession(context, record, dir, reportUrl, listener).start();
    }

    /** 静默更新（不经用户确认直接安装）：本SDK不做 */
    public static boolean isSilentUpdate() {
        // Constant false, so only the background flag decides whether the installer opens.
        return false;
    }

    public static boolean isBackgroundUpdate() {
        return backgroundUpdate;
    }
}
