/*
 * Saves an edited custom lock screen as a new resource when run on the thread started by
 * TaskUtils.startCreate. If a lock path is given, it removes the old resource and its directory,
 * then writes modules.xml into the edit directory and zips that directory into the new resource's
 * directory. It then saves two scaled previews, records a size string, registers the resource
 * under two list keys, and writes relation and description XML. If the edited screen was the
 * current one, the new one becomes current. Any exception stops the run with "create_fail"; steps
 * already done stay done.
 */
package com.fentalix.view.tools.anim.modules.tasks;

import android.content.Context;
import android.graphics.Bitmap;

import com.calranix.fragment.AttributeReader;
import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.controler.content.ResourceRemover;
import com.fentalix.screensaver.controler.content.ResourceRepository;
import com.fentalix.screensaver.controler.tools.TaskCallback;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 创建commonResource 的类
 */
final class ResourceCreator implements Runnable {
    private final Context context;
    private final String resourceId;
    private final ArrayList modules;
    private final Bitmap preview;
    private final String lockPath;
    private final HashMap relations;
    private final TaskCallback callback;

    ResourceCreator(String lockPath, Context context, String resId, ArrayList modules, Bitmap preview, HashMap relations, TaskCallback uiCallBack) {
        this.lockPath = lockPath;
        this.context = context;
        this.resourceId = resId;
        this.modules = modules;
        this.preview = preview;
        this.relations = relations;
        this.callback = uiCallBack;
    }

    @Override
    public void run() {
        try {
            // 重新编辑的是当前锁屏时，保存的锁屏替换它成为当前锁屏
            boolean current = resourceId != null && resourceId.equals(LockScreenConfig.getInstance(context).getCurrentId());
            if (lockPath != null && !lockPath.equals("")) {
                //删除旧的锁屏资源
                Log.i("uuu", "要删除的锁屏是：" + lockPath.substring(0, lockPath.lastIndexOf("/")));
                CommonResource rm = ResourceManager.getInstance(context).findResource(resourceId);
                ResourceRemover re = new ResourceRemover(context);
                re.remove(rm);

                // The folder is lockPath cut at its last '/', e.g. "/x/lock/a.xml" gives
                // "/x/lock"; a path with no '/' makes substring throw, which ends in
                // "create_fail".
                File file = new File(lockPath.substring(0, lockPath.lastIndexOf("/")));
                if (file.exists()) {
                    AppUtil.deleteRecursive(file);
                }
                // A second existence check deletes the folder itself if the recursive delete left
                // it in place.
                if (file.exists()) {
                    file.delete();
                }
            }


            CommonResource cr = new CommonResource();
            cr.setIsCustomScreen(true);
            // The id is the current time in milliseconds as a decimal string, and it also names
            // the zip below as id + ".zip".
            String resId = System.currentTimeMillis() + "";

            cr.setResourceId(resId);
            cr.setResourceCanUse("downloaded");
            cr.setDownloadTime(System.currentTimeMillis());
            cr.setResourceTitle("DIY");
            cr.setResourceAuthor("自己");


            Calendar c = Calendar.getInstance();
            // Calendar.MONTH counts from zero, hence the +1; parts are not zero-padded, so the
            // fifth of March ends in "-3-5".
            cr.setLastOperationTime(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE));
            cr.setPayPoint(0);

            //优先写入创建需要的动画参数
            String xmlDir = PathUtil.getEditDir(context) + "/modules.xml";
            // modules.xml must be written before zipping so the archive contains it; with an empty
            // module list nothing is written.
            TaskUtils.writeModulesXml(modules, xmlDir);
            //生成新的zip
            AttributeReader.zipFolder(PathUtil.getEditDir(context), PathUtil.getResourceDir(cr, context), cr.getResourceId() + ".zip");

            //保存预览图
            AppUtil.saveBitmapToPng(AppUtil.scaleBitmap(preview, 0.5f), PathUtil.getBigPreviewPath(cr, context));
            // The big preview is half the source size and the small one a quarter.
            AppUtil.saveBitmapToPng(AppUtil.scaleBitmap(preview, 0.25f), PathUtil.getSmallPreviewPath(cr, context));
            cr.setResourceSmallPath(PathUtil.getSmallPreviewPath(cr, context));
            cr.setResourceBigPrePath(PathUtil.getBigPreviewPath(cr, context));

            //写入资源路径
            cr.setResourcePath(PathUtil.getResourcePath(cr, context));

            //计算资源大小
            File file = new File(PathUtil.getResourcePath(cr, context));
            if (file.exists()) {
                // Branches pick the largest unit below the size, and "#.00" keeps two decimals,
                // e.g. 1536 bytes is 1.5 K and gives "1.50K". Under 1024 the raw count prints as a
                // double, so 500 bytes gives "500.0B". A path that is not a regular file keeps
                // "0K".
                DecimalFormat df = new DecimalFormat("#.00");
                String fileSizeString = "0K";
                if (file != null && file.exists() && file.isFile()) {
                    long fileS = file.length();
                    if (fileS < 1024) {
                        fileSizeString = (double) fileS + "B";
                    } else if (fileS < 1048576) {
                        fileSizeString = df.format((double) fileS / 1024) + "K";
                    } else if (fileS < 1073741824) {
                        fileSizeString = df.format((double) fileS / 1048576) + "M";
                    } else {
                        fileSizeString = df.format((double) fileS / 1073741824) + "G";
                    }
                }
                cr.setResourceSize(fileSizeString);
            }

            //登记到资源列表
            ResourceRepository.getInstance(context).addResource("-2", cr);
            ResourceRepository.getInstance(context).addResource("7", cr);
            Log.i("uuu", "对应关系xml的描述路径：" + PathUtil.getRelationPath(cr, context));
            // Each module needs an entry in relations; a missing one throws inside
            // writeRelationXml and the run reports "create_fail".
            TaskUtils.writeRelationXml(modules, relations, PathUtil.getRelationPath(cr, context));
            AppUtil.writeResourceXml(cr, PathUtil.getDescriptionPath(cr, context));
            if (current) {
                LockScreenConfig.getInstance(context).setCurrent(cr);
            }

            // The callback runs on this worker thread, not on the thread that started the task.
            callback.onResult(null, "create_success");

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("测试", "文件生成失败：" + e.toString());
            callback.onResult(null, "create_fail");
        }
    }
}
