/*
 * Collects the background apps that may be cleaned, together with their memory use.
 * getRunningAppInfo first asks AppCategory for the packages shown in the launcher. It passes them
 * to getRunningProcesses, which filters ActivityManager's process list by importance and by
 * several keep lists into a pid-to-package map. It then adds each pid's PSS from getMemInfoForPid
 * into a per-package result. The volatile scanContinue flag is shared with cancelScan, so another
 * thread can stop the loop early.
 */
package com.lenovo.safespeed.runningapp;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.lenovo.safespeed.util.AppCategory;
import com.lenovo.safespeed.util.DemandAppManager;
import com.lenovo.safespeed.whitelist.WhiteListManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取运行中应用信息管理类
 *
 */
public class RunningAppManager {

    /** TAG **/
    private static final String TAG = "RunningAppManager";
    /** Context **/
    private Context             mContext;
    /** 线程中运行，标示是否继续扫描 **/
    private volatile boolean    scanContinue = true;

    public RunningAppManager(Context context) {
        mContext = context;
    }

    /**
     * May be called from another thread; the loop in getRunningAppInfo checks the flag between
     * processes, so it stops early and returns the map built so far.
     */
    public void cancelScan() {
        scanContinue = false;
    }

    /**
     * 获取运行中的应用信息
     *
     * @return HashMap<String, int[]> 运行中应用信息 key为包名，int[]数组为pid、占用的内存大小和是否为桌面中显示的应用(1是，0否)
     */
    public HashMap<String, int[]> getRunningAppInfo() {

        // Reset here so that a cancel left over from an earlier scan does not stop this one; as a
        // result, a cancel issued before this line has no effect.
        scanContinue = true;
        
        Log.i(TAG, System.currentTimeMillis() + " getRunningAppInfo start");
        final HashMap<String, int[]> myMap = new HashMap<String, int[]>();

        AppCategory ac = new AppCategory(mContext);
        /** 桌面中显示的应用 **/
        ArrayList<String> packageNameList = ac.getInstalledAppInLauncher();

        /** 获取运行中的 应用PID和包名的Map **/
        TreeMap<Integer, String> runningProcess = getRunningProcesses(mContext,
                packageNameList);

        // 是否为桌面中显示的应用
        int flag = 0;
        Iterator<Map.Entry<Integer, String>> iter = runningProcess.entrySet()
                .iterator();
        // Processes are visited in ascending pid order, because runningProcess is a TreeMap.
        while (iter.hasNext() && scanContinue) {
            Map.Entry<Integer, String> entry = iter.next();
            int pid = entry.getKey();
            String pkgName = entry.getValue();

            if (packageNameList.contains(pkgName)) { // 桌面中显示的应用
                flag = 1;
            } else { // 隐藏应用
                flag = 0;
            }
            // 查看pid所占用的内存大小
            int memory = getMemInfoForPid(mContext, pid);

            // Several processes of one package are merged: their memory is summed, and the stored
            // pid is that of the last, highest-pid process. For example, pids 100 and 200 using
            // 3145728 B and 1048576 B give {200, 4194304, flag}.
            if (myMap.get(pkgName) != null) {
                memory += myMap.get(pkgName)[1];
            }
            myMap.put(pkgName, new int[] { pid, memory, flag });
        }
        Log.i(TAG, System.currentTimeMillis() + " getRunningAppInfo end");
        return myMap;
    }

    /**
     * 获取可清理的正在运行中的进程信息
     *
     * @param context
     *            Context
     * @param packageNameList
     *            桌面中显示的应用包名列表
     * @return TreeMap<Integer, String> 运行中进程的PID和包名
     */
    private TreeMap<Integer, String> getRunningProcesses(Context context,
            ArrayList<String> packageNameList) {

        Log.i(TAG, System.currentTimeMillis() + " getRunningProcesses start");

        // 用来保存正在运行的应用程序包名和相应的PID的
        TreeMap<Integer, String> tempList = new TreeMap<Integer, String>();
        AppCategory ac = new AppCategory(context);
        WhiteListManager whiteListManager = new WhiteListManager(context);
        ArrayList<String> whiteList = whiteListManager.getUserWhiteList(context);
        ArrayList<String> lenovolist = DemandAppManager
                .getLenovoHighLevelPkg(context);
        ArrayList<String> notKillHiddenApp = DemandAppManager
                .getWhiteListNotKillForHidden(context);

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager
                .getRunningAppProcesses();
        for (int i = 0; i < procList.size(); i++) {
            ActivityManager.RunningAppProcessInfo appProcessInfo = procList.get(i);
            // importance 该进程的重要程度 分为几个级别，数值越低就越重要
            // 跳过前台进程 (IMPORTANCE_FOREGROUND 100)
            if (appProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // Each package hosted in the process is checked on its own. Because tempList is
                // keyed by pid, when several packages pass, only the last one is kept for that
                // pid.
                String[] pkList = appProcessInfo.pkgList; // 获得运行在该进程的所有应用包名
                int count = pkList.length;
                for (int j = 0; j < count; j++) {
                    String packageName = pkList[j];
                    // Launcher-visible packages are skipped when they are on the user white list
                    // or the high-level list from DemandAppManager. Other packages are skipped
                    // when they are on the hidden-app keep list or bound to the wallpaper.
                    if (packageNameList.contains(packageName)) {
                        if (whiteList.contains(packageName)
                                || lenovolist.contains(packageName)) { // 白名单不要杀
                            continue;
                        }
                    } else { // 隐藏应用，或绑定了壁纸的应用
                        if (notKillHiddenApp.contains(packageName)
                                || ac.checkBindWallpaper(packageName)) {
                            continue;
                        }
                    }
                    tempList.put(appProcessInfo.pid, packageName);
                }
            }
        }

        Log.i("DESIGN", System.currentTimeMillis() + " getRunningProcesses end");
        return tempList;
    }

    /**
     * 获取Pid所占用的内存大小
     *
     * @param context
     *            Context
     * @param pid
     *            PID
     * @return Pid内存占用大小 单位：B
     */
    private int getMemInfoForPid(Context context, int pid) {
        int memSize = 0;
        int[] myMempid = new int[] { pid };
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(myMempid);
        // getTotalPss reports kilobytes, so multiplying by 1024 gives bytes; for example, 2048 KB
        // becomes 2097152 B. An empty array or a non-positive PSS leaves the result at 0.
        if (memoryInfo.length > 0) {
            int totalPss = memoryInfo[0].getTotalPss();
            if (totalPss > 0) {
                memSize = totalPss * 1024;
            }
        }
        return memSize;
    }

}
