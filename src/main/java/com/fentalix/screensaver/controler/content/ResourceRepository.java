package com.fentalix.screensaver.controler.content;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 按分类保存已知的锁屏资源（"-2" 本地，"7" DIY ……）
 */
public final class ResourceRepository {
    private static ResourceRepository instance;
    private final HashMap categories = new HashMap();

    private ResourceRepository() {
    }

    public static synchronized ResourceRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceRepository();
        }
        return instance;
    }

    public synchronized void addResource(String categoryId, CommonResource cr) {
        List list = (List) categories.get(categoryId);
        if (list == null) {
            list = new ArrayList();
            categories.put(categoryId, list);
        }
        list.add(cr);
    }

    synchronized CommonResource find(String id) {
        for (Iterator it = categories.values().iterator(); it.hasNext(); ) {
            for (Object cr : (List) it.next()) {
                if (((CommonResource) cr).getResourceId().equals(id)) {
                    return (CommonResource) cr;
                }
            }
        }
        return null;
    }

    synchronized void remove(CommonResource cr) {
        for (Iterator it = categories.values().iterator(); it.hasNext(); ) {
            ((List) it.next()).remove(cr);
        }
    }
}
