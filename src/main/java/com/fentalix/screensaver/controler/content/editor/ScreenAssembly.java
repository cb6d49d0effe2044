package com.fentalix.screensaver.controler.content.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏的一个可编辑组成部分（背景、壁纸、密码皮肤、铃音、文字……），classId 区分种类
 */
public class ScreenAssembly {
    private String id;
    private String classId;
    private String name;
    private String resourceName;
    private String resourcePath;
    private String downloadStatus;
    private String progress;
    private List assemblyParts = new ArrayList();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public String getProgress() {
        return progress;
    }

    public List getAssemblyParts() {
        return assemblyParts;
    }
}
