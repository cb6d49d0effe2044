package com.fentalix.screensaver.controler.content;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个锁屏资源（主题）的描述
 */
public class CommonResource {
    private String resourceId;
    private String resourceTitle;
    private String resourceAuthor;
    private String resourceCanUse;
    private String resourcePath;
    private String resourceSmallPath;
    private String resourceBigPrePath;
    private String resourceSize;
    private String lastOperationTime;
    private long downloadTime;
    private int payPoint;
    private boolean customScreen;
    private List assemblys = new ArrayList();

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public void setResourceAuthor(String resourceAuthor) {
        this.resourceAuthor = resourceAuthor;
    }

    /**
     * @return "downloaded" 表示已下载可用
     */
    public String isResourceCanUse() {
        return resourceCanUse;
    }

    public void setResourceCanUse(String resourceCanUse) {
        this.resourceCanUse = resourceCanUse;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setResourceSmallPath(String resourceSmallPath) {
        this.resourceSmallPath = resourceSmallPath;
    }

    public void setResourceBigPrePath(String resourceBigPrePath) {
        this.resourceBigPrePath = resourceBigPrePath;
    }

    public void setResourceSize(String resourceSize) {
        this.resourceSize = resourceSize;
    }

    public void setLastOpertaionTime(String time) {
        this.lastOperationTime = time;
    }

    public void setDownloadTimel(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setPayPoint(int payPoint) {
        this.payPoint = payPoint;
    }

    public void setIsCustomScreen(boolean customScreen) {
        this.customScreen = customScreen;
    }

    /**
     * 资源可编辑的组成部分（ScreenAssembly）
     */
    public List getAssemblys() {
        return assemblys;
    }
}
