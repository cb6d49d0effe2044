/*
 * Describes one editable part of a lock screen as a serializable bean filled from store JSON by
 * ScreenEditorManager.fromJson. Besides its fields, it hands preview loading to
 * AssemblyBitmapLoader and package download to AssemblyLoader, passing itself so those loaders can
 * use its id, classId and resourcePath.
 */
package com.fentalix.screensaver.controler.content.editor;

import android.content.Context;

import com.fentalix.screensaver.controler.tools.BitmapLoadListener;
import com.fentalix.screensaver.controler.tools.TaskCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏的一个可编辑组成部分（背景、壁纸、密码皮肤、铃音、文字……），classId 区分种类
 */
public class ScreenAssembly implements Serializable {
    private String id;
    private String classId;
    private String name;
    private String resourceName;
    /**
     * Either a URL under the store address built from the JSON file field, or the resourcePath
     * value from JSON; when null, writeTheme skips unpacking and request skips fetching a preview.
     */
    private String resourcePath;
    private String downloadStatus;
    private String progress;
    /**
     * Mutable list returned as is by getAssemblyParts; for a CustomTextAssembly, fromJson puts a
     * CustomText at index 0, which writeTheme reads.
     */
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

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgress() {
        return progress;
    }

    public List getAssemblyParts() {
        return assemblyParts;
    }

    /**
     * 在后台读预览图（缩放到 width x height），完成后回调 listener.onBitmapLoaded(id, 图片)
     */
    public void getAssemblySmallPre(Context context, BitmapLoadListener listener, int width, int height) {
        AssemblyBitmapLoader.getInstance().load(context, this, listener, width, height);
    }

    /**
     * 下载组件包（已下载时直接 "success"）
     */
    public void downloadResource(Context context, TaskCallback listener) {
        AssemblyLoader.getInstance().download(context, this, listener);
    }
}
