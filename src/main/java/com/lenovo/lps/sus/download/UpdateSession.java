/*
 * Links the DownloadThread callbacks to UpdateHandler by packing each event into a Message: what 1
 * for progress, 2 for the finished download, 3 for the end of the session. The constructor builds
 * the notifier, the handler and the thread in that order, and start begins the download.
 * Completion posts the result and then an end message with FALSE. Cancel or error posts only an
 * end message with TRUE, so the end message comes last in every case.
 */
package com.lenovo.lps.sus.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.lenovo.lps.sus.data.UpdateRecord;

import java.io.File;

/**
 * 一次更新下载：为 UpdateRecord 运行 DownloadThread，把进度(1)、下载完成(2)、结束(3)经 UpdateHandler
 * 交给 notifier，再由 notifier 转给应用的 DownloadListener。须在有 Looper 的线程（主线程）创建
 */
public class UpdateSession implements DownloadThreadListener {

    /**
     * Package-private so other classes in this package can reach the notifier and the version.
     */
    UpdateNotifier notifier;
    String version;
    private UpdateHandler handler;
    private DownloadThread thread;

    public UpdateSession(Context context, UpdateRecord record, File dir, String reportUrl, DownloadListener listener) {
        version = record.getVersion();
        notifier = new UpdateNotifier(context, record, listener);
        handler = new UpdateHandler(this);
        // Passes 0 and null for the second and third arguments and the record's URL, size and
        // name; progress and completion come back to this object as DownloadThreadListener.
        thread = new DownloadThread(context, 0, null, record.getDownloadUrl(), record.getFileSize(), dir,
                record.getFileName(), reportUrl, this);
    }

    public void start() {
        thread.start();
    }

    public void onProgress(long downloadedSize, long totalSize, String downloadType) {
        Message msg = handler.obtainMessage(1);
        Bundle data = new Bundle();
        // Integer percent computed in long before the int cast, so large files cannot overflow.
        // Example: 3,500,000 of 7,000,000 bytes gives 50.
        data.putInt("progress", (int) (downloadedSize * 100 / totalSize));
        data.putLong("filesize", totalSize);
        data.putLong("downloadsize", downloadedSize);
        data.putString("downloadType", downloadType);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public void onDownloadComplete(String path, int fnum, long timeCost, long length, String downloadType,
            long downloadedFileSize) {
        Message msg = handler.obtainMessage(2);
        Bundle data = new Bundle();
        data.putString("path", path);
        data.putInt("fnum", fnum);
        data.putLong("length", length);
        data.putString("downloadType", downloadType);
        data.putLong("downloadedFileSize", downloadedFileSize);
        msg.setData(data);
        handler.sendMessage(msg);
        // Sent after the complete message on the same handler, so the queue delivers the end
        // message after the result.
        handler.obtainMessage(3, Boolean.FALSE).sendToTarget();
    }

    public void onDownloadCancelled(boolean stopped) {
        // stopped is not read: a user cancel and an error both post the same end message with
        // TRUE.
        handler.obtainMessage(3, Boolean.TRUE).sendToTarget();
    }
}
