/*
 * Shared singleton that resolves relative paths against the root last passed to setRootPath and
 * returns a file only if it exists.
 */
package com.fentalix.screensaver.controler.tools;

import java.io.File;

/**
 * 按相对路径查找当前锁屏资源目录（根目录）下的文件
 */
public final class FileLoader {
    private static FileLoader instance;
    private String rootPath = "";

    public static synchronized FileLoader getInstance() {
        if (instance == null) {
            instance = new FileLoader();
        }
        return instance;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getRootPath() {
        return rootPath;
    }

    /**
     * @return 根目录下的文件，不存在时为null
     */
    public File findFile(String relativePath, Object source) {
        // For example, root /x and relative bg/a.png give /x/bg/a.png, or null when that file is
        // missing.
        File file = new File(rootPath, relativePath);
        return file.exists() ? file : null;
    }
}
