/*
 * Persists the chosen component per lock screen and class in shared preferences named
 * screen_editor, storing each choice as the JSON from ScreenEditorManager.toJson and reading it
 * back through fromJson. A later save for the same screen and classId replaces the earlier one.
 */
package com.fentalix.screensaver.controler.content.editor;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存对锁屏各组件的选择：键 "<锁屏id>_<classId>"，值是选中组件的描述
 */
public final class EditorStore {
    private static EditorStore instance;
    private final SharedPreferences prefs;

    private EditorStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("screen_editor", Context.MODE_MULTI_PROCESS);
    }

    public static synchronized EditorStore getInstance(Context context) {
        if (instance == null) {
            instance = new EditorStore(context);
        }
        return instance;
    }

    public void save(String resourceId, ScreenAssembly assembly) {
        // Example: resource 12 with classId 4 is stored under key 12_4; commit writes
        // synchronously before returning.
        prefs.edit().putString(resourceId + "_" + assembly.getClassId(), ScreenEditorManager.toJson(assembly).toString()).commit();
    }

    // 没有选过则为null
    public ScreenAssembly load(String resourceId, String classId) throws JSONException {
        String value = prefs.getString(resourceId + "_" + classId, null);
        return value == null ? null : ScreenEditorManager.fromJson(new JSONObject(value));
    }

    public void release() {
        synchronized (EditorStore.class) {
            instance = null;
        }
    }
}
