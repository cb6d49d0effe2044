/*
 * Process-wide holder of one path string; getInstance builds the single instance on its first
 * call, and the path stays null until setPath is called.
 */
package com.fentalix.screensaver.controler.tools;

/**
 * 记住正在显示（编辑）的锁屏文件的路径
 */
public final class ThemePathStore {
    private static ThemePathStore instance;
    private String path;

    public static synchronized ThemePathStore getInstance() {
        if (instance == null) {
            instance = new ThemePathStore();
        }
        return instance;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
