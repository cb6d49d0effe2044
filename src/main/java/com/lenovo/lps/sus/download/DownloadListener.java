/*
 * Callbacks for download events: update details, byte progress tagged with a download type, and
 * completion with an error flag.
 */
package com.lenovo.lps.sus.download;

public interface DownloadListener {
    public void onUpdateNotify(String version, int fnum, long fileSize, long length, String downloadType, long downloadedFileSize);

    public void onFinished(boolean isError);

    public void onProgressUpdate(long downloadedSize, long totalSize, String downloadType);
    
}
