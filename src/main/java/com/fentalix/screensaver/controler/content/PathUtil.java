/*
 * Builds every storage path as a string under a hidden .screensaver folder on external storage,
 * without touching the disk. Per-resource paths all start from getResourceDir, so for id abc the
 * zip is <root>/.screensaver/resource/abc/abc.zip and the previews and descriptions sit beside it.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Environment;

/**
 * 锁屏资源的存放路径
 * 根目录下：resource/<id>/ 是每个锁屏资源（解开的文件、zip包、预览图、描述），diy/ 是DIY的工作目录
 */
public final class PathUtil {

    /**
     * 根目录（末尾没有分隔符）
     */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.screensaver";
    }

    /**
     * 根目录（末尾带分隔符）
     */
    public static String getRootPath(Context context) {
        // The context argument is not used in building the path.
        return getRootDir() + "/";
    }

    /**
     * DIY的工作目录（末尾带分隔符），保存时整个目录打包成新的锁屏资源
     */
    public static String getDiyWorkPath(Context context) {
        return getRootPath(context) + "diy/";
    }

    /**
     * getEditDir and getLocalModuleDir both return the DIY work path, so the editor and the module
     * code share one folder.
     */
    public static String getEditDir(Context context) {
        return getDiyWorkPath(context);
    }

    public static String getLocalModuleDir(Context context) {
        return getDiyWorkPath(context);
    }

    /**
     * 锁屏资源的目录，其中 modules.xml 是它的动画描述
     */
    public static String getResourceDir(CommonResource cr, Context context) {
        // No separator at the end; each helper below adds its own slash before the file name.
        return getRootPath(context) + "resource/" + cr.getResourceId();
    }

    public static String getResourcePath(CommonResource cr, Context context) {
        return getResourceDir(cr, context) + "/" + cr.getResourceId() + ".zip";
    }

    public static String getBigPreviewPath(CommonResource cr, Context context) {
        return getResourceDir(cr, context) + "/big_pre.png";
    }

    public static String getSmallPreviewPath(CommonResource cr, Context context) {
        return getResourceDir(cr, context) + "/small_pre.png";
    }

    /**
     * 模块和网上组件的对应关系
     */
    public static String getRelationPath(CommonResource cr, Context context) {
        return getResourceDir(cr, context) + "/id_connection.xml";
    }

    public static String getDescriptionPath(CommonResource cr, Context context) {
        return getResourceDir(cr, context) + "/description.xml";
    }
}
