/*
 * Holds the component catalogue in memory as one shared instance: two type lists that package code
 * reads directly, plus per-classId lists of online and local components created on first request.
 * Callers fill and read the returned lists in place, so every caller asking for the same classId
 * shares one list.
 */
package com.fentalix.screensaver.controler.content.editor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 组件目录在内存中的内容：组件分类，以及每个分类（classId）已读到的网上组件和本地已下载的组件
 */
public final class AssemblyRepository {
    /**
     * Created lazily by getInstance and never reset in this class.
     */
    private static AssemblyRepository instance;

    final ArrayList remoteTypes = new ArrayList();
    final ArrayList localTypes = new ArrayList();
    private final HashMap onlineLists = new HashMap();
    private final HashMap localLists = new HashMap();

    public static synchronized AssemblyRepository getInstance() {
        if (instance == null) {
            instance = new AssemblyRepository();
        }
        return instance;
    }

    public ArrayList getRemoteTypes() {
        return remoteTypes;
    }

    public ArrayList getLocalTypes() {
        return localTypes;
    }

    /**
     * 分类已读到的网上组件（按页追加）
     */
    public synchronized ArrayList getAssemblies(String classId) {
        // A first call for a classId stores an empty list, so the result is never null and later
        // appends to it are kept.
        ArrayList list = (ArrayList) onlineLists.get(classId);
        if (list == null) {
            list = new ArrayList();
            onlineLists.put(classId, list);
        }
        return list;
    }

    /**
     * 分类在本地已下载的组件
     */
    public synchronized ArrayList getLocalAssemblies(String classId) {
        ArrayList list = (ArrayList) localLists.get(classId);
        if (list == null) {
            list = new ArrayList();
            localLists.put(classId, list);
        }
        return list;
    }
}
