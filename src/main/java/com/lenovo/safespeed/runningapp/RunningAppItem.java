package com.lenovo.safespeed.runningapp;

import android.graphics.Bitmap;

/**
 * 运行中应用页面列表中显示的第一层数据
 *
 */
public class RunningAppItem {

    /** 标示第三方应用 **/
    public static final int APP_3PARTY = 0;
    /** 标示系统/默认应用 **/
    public static final int APP_SYSTEM = 1;

    /** 包名 **/
    private String        mPkgName;
    /** 内存占用大小，单位：B **/
    private int           mMemorySize;
    /** 标示第三方应用/系统应用 **/
    private int           mFlag;
    /** 此应用的图片 **/
    private Bitmap        mAppIcon;
    /** 此应用的名称 **/
    private String        mAppLable;
    /** 是否处于选中状态 **/
    private boolean       mChecked;

    /**
     * 构造方法
     * 
     * @param pkgName
     *            包名
     * @param memorySize
     *            内存占用大小
     * @param flag
     *            是第三方应用 还是 系统应用
     */
    public RunningAppItem(String pkgName, int memorySize, int flag) {
        this.mPkgName = pkgName;
        this.mMemorySize = memorySize;
        this.mFlag = flag;
    }
    
    /**
     * mFlag keeps its default of 0, which equals APP_3PARTY, so items built this way count as
     * third-party apps.
     */
    public RunningAppItem(String pkgName, int memorySize) {
        this.mPkgName = pkgName;
        this.mMemorySize = memorySize;
    }

    /**
     * 设置此应用的名称 和 图标
     * @param lable 应用名称
     * @param bitmap 应用图标
     */
    public void setLableAndIcon(String lable, Bitmap bitmap) {
        // Label and icon are null until this is called, so getAppLable and getAppIcon can return
        // null.
        this.mAppLable = lable;
        this.mAppIcon = bitmap;
    }

    /**
     * 获取包名
     * 
     * @return 包名
     */
    public String getPkgName() {
        return mPkgName;
    }

    /**
     * 获取内存占用大小
     * 
     * @return 内存占用大小，单位：B
     */
    public int getMemorySize() {
        // Size is in bytes, filled from PSS in kB times 1024 by RunningAppManager.
        return mMemorySize;
    }

    /**
     * 获取应用类型 第三方应用 还是 系统应用
     * 
     * @return Integer 常量：RunningAppItem.APP_3PARTY或者
     *         RunningAppItem.APP_SYSTEM
     * @see RunningAppItem#APP_3PARTY
     * @see RunningAppItem#APP_SYSTEM
     */
    public int getFlag() {
        return mFlag;
    }

    /**
     * 设置此应用是否选中
     * @param checked 是否选中
     */
    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }
    
    /**
     * 获取此应用是否选中
     * @return 是否选中
     */
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 获取此应用的名称
     * @return 应用的名称
     */
    public String getAppLable() {
        return mAppLable;
    }

    /**
     * 获取应用的图标
     * @return 应用的图标
     */
    public Bitmap getAppIcon() {
        return mAppIcon;
    }
    
    

}
