package com.lenovo.lps.sus.download;

public interface DownloadListener {
    public void onUpdateNotify(String version, int flag, long fileSize, long progress, String downloadType, long downloadId);

    public void onFinished(boolean isError);

    public void onProgressUpdate(long downloadedSize, long totalSize, String downloadType);
    
}
