/*
 * Gives a download session one status-bar notification and passes its events on to the app's
 * DownloadListener. Progress, completion and cancel all use one fixed id, so each update replaces
 * the previous notification. On completion it tells the listener first. Then, unless UpdateControl
 * reports a silent or background update, it opens the package installer with a content URI from
 * ApkFileProvider.
 */
package com.lenovo.lps.sus.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.lenovo.lps.sus.control.UpdateControl;
import com.lenovo.lps.sus.data.UpdateRecord;

import java.io.File;

/**
 * 更新会话的通知者：状态栏的下载通知，并把事件转给应用的 DownloadListener
 */
class UpdateNotifier {

    /**
     * One fixed id, so notify and cancel always act on the same notification.
     */
    private static final int NOTIFICATION_ID = 0x5305;
    private static final String CHANNEL_ID = "sus_download";

    private Context context;
    private UpdateRecord record;
    private DownloadListener listener;
    private NotificationManager manager;

    UpdateNotifier(Context context, UpdateRecord record, DownloadListener listener) {
        this.context = context;
        this.record = record;
        this.listener = listener;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later need a channel before they post; low importance keeps progress
        // updates from making sound.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "SUS", NotificationManager.IMPORTANCE_LOW));
    }

    /**
     * progress is a percentage from 0 to 100 for the bar, titled with the record's file name.
     */
    void updateProgressNotification(int progress) {
        show(record.getFileName(), progress);
    }

    /**
     * Passes progress only to the listener; the status-bar bar is changed separately through
     * updateProgressNotification.
     */
    void onProgressChanged(String version, int progress, Long totalSize, Long downloadedSize, String downloadType) {
        if (listener != null) {
            listener.onProgressUpdate(downloadedSize, totalSize, downloadType);
        }
    }

    void notifyDownloadComplete() {
        show(record.getFileName() + " 下载完成", 100);
    }

    /** 下载好了：告诉应用(version, 失败次数, 文件大小, 本次下载字节, 下载类型, 续传前已有字节)；前台更新时打开安装界面 */
    void handleInstall(Message msg) {
        // Reads the keys UpdateSession.onDownloadComplete put in the bundle; a missing key reads
        // as 0 or null.
        Bundle data = msg.getData();
        if (listener != null) {
            // The version and the total file size come from the record, not from the message.
            listener.onUpdateNotify(record.getVersion(), data.getInt("fnum"), record.getFileSize(),
                    data.getLong("length"), data.getString("downloadType"), data.getLong("downloadedFileSize"));
        }
        // isSilentUpdate is always false, so in practice the installer opens only when the update
        // is not a background one.
        if (!UpdateControl.isSilentUpdate() && !UpdateControl.isBackgroundUpdate()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(ApkFileProvider.getUri(context, new File(data.getString("path"))), "application/vnd.android.package-archive");
            // NEW_TASK is required when starting an activity from a non-Activity context; the
            // grant flag lets the installer read the file through ApkFileProvider.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(i);
        }
    }

    void onFinished(boolean isError) {
        // Only an error removes the notification; after success the finished notification stays.
        if (isError) {
            manager.cancel(NOTIFICATION_ID);
        }
        if (listener != null) {
            listener.onFinished(isError);
        }
    }

    private void show(String title, int progress) {
        // A determinate bar in percent, where progress 42 fills 42 of 100.
        manager.notify(NOTIFICATION_ID, new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title)
                .setProgress(100, progress, false).build());
    }
}
