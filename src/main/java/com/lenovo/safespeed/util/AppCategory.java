/*
 * Asks PackageManager on each call for two groups of apps: packages with a launcher activity, and
 * packages that declare a live wallpaper service. Nothing is cached.
 */
package com.lenovo.safespeed.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用分类：桌面中显示的应用、绑定动态壁纸的应用
 */
public class AppCategory {

    private Context mContext;

    public AppCategory(Context context) {
        mContext = context;
    }

    /**
     * @return 有桌面入口（LAUNCHER）的已安装应用包名
     */
    public ArrayList<String> getInstalledAppInLauncher() {
        ArrayList<String> list = new ArrayList<String>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // On Android 11 and later, package visibility rules limit the results unless the app
        // declares the matching queries.
        List<ResolveInfo> infos = mContext.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            String pkgName = info.activityInfo.packageName;
            // A package with several launcher activities is listed once; contains makes the
            // de-duplication quadratic in the number of activities.
            if (!list.contains(pkgName)) {
                list.add(pkgName);
            }
        }
        return list;
    }

    /**
     * @return 该应用是否提供动态壁纸（它的壁纸服务可能正被系统绑定）
     */
    public boolean checkBindWallpaper(String pkgName) {
        // Matches any service in the package that declares the wallpaper-service action; an
        // unknown package gives an empty list and so false.
        Intent intent = new Intent("android.service.wallpaper.WallpaperService");
        intent.setPackage(pkgName);
        return !mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }
}
