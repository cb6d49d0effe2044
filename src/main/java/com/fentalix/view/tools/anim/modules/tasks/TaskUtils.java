/*
 * Static helpers for the lock-screen editor: reading memory figures, stopping other apps'
 * background processes, starting the unzip and create tasks, and writing module data as XML. Each
 * start method runs its task on a new Thread and returns at once; results arrive through the
 * TaskCallback. The two XML writers share one pattern. Each returns early on an empty list,
 * deletes any old file, and creates parent directories. Each streams through XmlSerializer, logs
 * and rethrows IOException, and closes the writer in finally.
 */
package com.fentalix.view.tools.anim.modules.tasks;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Xml;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.tools.TaskCallback;
import com.fentalix.screensaver.view.content.custom.model.AssemblyRecord;
import com.fentalix.view.tools.anim.AnimationEngine;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 里面有一些可以用做任务整合的工具
 */
public class TaskUtils {

    //读取 /proc/meminfo 第二行和第四行的数值(kB)之和
    public static long getTotalMemory() {
        // Each summed value is the second whitespace-separated token of its line, e.g. "MemFree:
        // 123456 kB" gives 123456. After an IO error the sum of whatever was parsed so far is
        // returned, 0 if nothing was.
        FileReader fr = null;
        BufferedReader br = null;
        long ram = 0;
        long rom = 0;
        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr);
            br.readLine();
            ram = Long.parseLong(br.readLine().split("\\s+")[1]);
            br.readLine();
            rom = Long.parseLong(br.readLine().split("\\s+")[1]);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fr != null)
                    fr.close();
                if (br != null)
                    br.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return ram + rom;
    }

    //关闭后台程序
    public static void killBackgroundApps(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runList = manager.getRunningAppProcesses();
        for (RunningAppProcessInfo runApp : runList) {//遍历System正在运行的进程
            String[] pkNames = runApp.pkgList;

            for (String pkgName : pkNames) {//遍历进程中的包列表
                // Packages containing "com.fentalix" are skipped, and only processes whose
                // importance number is above IMPORTANCE_VISIBLE, which means less important, are
                // stopped; each package in a process is checked on its own.
                if (!pkgName.contains("com.fentalix") && runApp.importance > RunningAppProcessInfo.IMPORTANCE_VISIBLE) {//判断是不是后台,判断是否是自己

                    // Below API level 8 restartPackage is used to stop the package; from there on
                    // killBackgroundProcesses is used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {  //2.2以前
                        manager.restartPackage(pkgName);//强行停止
                    } else {
                        manager.killBackgroundProcesses(pkgName);
                    }
                }
            }
        }
        System.runFinalization();
    }

    //开始解压缩的任务
    public static void startUnzip(Context context, ScreenAssembly assembly, AnimationEngine animationEngine, TaskCallback uiCallBack) {
        UnzipTask myUnzipTask = new UnzipTask(assembly, context, animationEngine, uiCallBack);
        // UnzipTask receives the UI callback, and its results reach it on this new thread.
        new Thread(myUnzipTask).start();
    }

    //开始生成自定义锁屏的组装动画创建任务
    public static void startCreate(Context context, String lockPath, String resId, ArrayList modules, HashMap relations, Bitmap bitmap, TaskCallback uiCallBack) {
        ResourceCreator task = new ResourceCreator(lockPath, context, resId, modules, bitmap, relations, uiCallBack);
        new Thread(task).start();
    }

    //这个可以看做是简单父类类型的序列化方式或者xml序列化方式
    public static void writeModulesXml(ArrayList modules, String dir) throws IOException {
        // With no modules the method returns without touching the file, so an older file at dir
        // stays as it was.
        if (modules == null || modules.size() == 0) {
            return;
        }
        File xml = new File(dir);
        if (xml.exists()) {
            xml.delete();
        }
        Log.i("测试", "创建xml为：" + dir);
        FileWriter fw = null;
        try {
            xml.getParentFile().mkdirs();
            xml.createNewFile();
            fw = new FileWriter(xml);
            XmlSerializer xmlSerializer = Xml.newSerializer();
            xmlSerializer.setOutput(fw);
            xmlSerializer.startDocument("utf-8", true);
            xmlSerializer.startTag(null, "sub");
            // The root tag always carries these fixed values, whatever the modules contain.
            xmlSerializer.attribute(null, "standard_width", "480");
            xmlSerializer.attribute(null, "standard_height", "800");
            xmlSerializer.attribute(null, "code_version", "7");
            xmlSerializer.attribute(null, "acc_support", "0");
            for (int i = 0; i < modules.size(); i++) {
                BaseModule mod = (BaseModule) modules.get(i);
                // The second argument is dir with the text from its last '/' to the end removed,
                // e.g. ".../edit/modules.xml" becomes ".../edit". String.replace removes every
                // occurrence of that text, not only the trailing one.
                mod.writeXml(xmlSerializer, dir.replace(dir.subSequence(dir.lastIndexOf("/"), dir.length()), ""));
            }
            xmlSerializer.endTag(null, "sub");
            xmlSerializer.endDocument();
        } catch (IOException ex) {
            Log.i("测试", "创建:" + dir + "失败");
            ex.printStackTrace();
            // Rethrown so a caller such as ResourceCreator can report the failure.
            throw ex;
        } finally {
            if (fw != null)
                fw.close();
        }


    }

    public static void writeRelationXml(ArrayList components, HashMap relations, String dir) throws IOException {
        if (components == null || components.size() == 0) {
            return;
        }
        File xml = new File(dir);
        if (xml.exists()) {
            xml.delete();
        }
        Log.i("测试", "创建xml为：" + dir);
        FileWriter fw = null;
        try {
            xml.getParentFile().mkdirs();
            xml.createNewFile();
            fw = new FileWriter(xml);
            XmlSerializer xmlSerializer = Xml.newSerializer();
            xmlSerializer.setOutput(fw);

            xmlSerializer.startDocument("utf-8", true);
            xmlSerializer.startTag(null, "RelationshipID");
            for (int i = 0; i < components.size(); i++) {
                BaseModule component = (BaseModule) components.get(i);
                xmlSerializer.startTag(null, "ConnectionItem");
                // relations is keyed by the module instance itself; a module with no entry gives
                // null here, and the NullPointerException on the next line is not caught by this
                // method.
                AssemblyRecord resource = (AssemblyRecord) relations.get(component);
                String valueInWeb = resource.getWebValue();
                Log.i("uuu", "写入组件：value_in_web    " + valueInWeb);
                // writeAttribute leaves out null values, so an item can lack value_in_web but
                // still keeps its place: one ConnectionItem per component, in list order.
                writeAttribute(xmlSerializer, "value_in_web", valueInWeb);
                xmlSerializer.endTag(null, "ConnectionItem");
            }
            xmlSerializer.endTag(null, "RelationshipID");
            xmlSerializer.endDocument();
        } catch (IOException ex) {
            Log.i("测试", "创建:" + dir + "失败");
            ex.printStackTrace();
            throw ex;
        } finally {
            if (fw != null)
                fw.close();
        }


    }

    public static void writeAttribute(XmlSerializer s, String attrName, Object value) {
        if (value != null) {
            try {
                // The value is written as its string form; a serializer exception is printed and
                // swallowed, so the caller never sees it.
                s.attribute(null, attrName, value + "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
