package com.lenovo.lps.sus.download;

/**
 * DownloadThread 的回调（SUS 内部，由 UpdateSession 接收；应用收的是 DownloadListener）
 */
interface DownloadThreadListener {

    public void onProgress(long downloadedSize, long totalSize, String downloadType);

    /**
     * fnum is passed on to DownloadListener.onUpdateNotify as the failure count.
     */
    public void onDownloadComplete(String path, int fnum, long timeCost, long length, String downloadType, long downloadedFileSize);

    //user cancel : stopped=true  error: stopped=false
    public void onDownloadCancelled(boolean stopped);
}
