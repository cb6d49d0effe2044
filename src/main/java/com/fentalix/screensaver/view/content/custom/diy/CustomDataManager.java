/*
 * A process-wide set of resource ids being downloaded, reached through one lazily created
 * instance. Adding an id twice keeps one entry, and removing an absent id does nothing.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import java.util.HashSet;

/**
 * 正在下载的资源id（铃音列表显示下载动画用）
 */
public final class CustomDataManager {
    private static CustomDataManager instance;

    private final HashSet downloading = new HashSet();

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized CustomDataManager getInstance() {
        if (instance == null) {
            instance = new CustomDataManager();
        }
        return instance;
    }

    public boolean isDownloading(String id) {
        return downloading.contains(id);
    }

    public void addDownloading(String id) {
        downloading.add(id);
    }

    public void removeDownloading(String id) {
        downloading.remove(id);
    }

    public void clear() {
        downloading.clear();
    }
}
