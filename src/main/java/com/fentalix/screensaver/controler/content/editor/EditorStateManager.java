/*
 * Marks a saved Bundle with a flag and, on restore, reruns EditorInitializer with the given
 * Context only when that flag was set, so a Bundle without the flag leaves the catalogue
 * untouched.
 */
package com.fentalix.screensaver.controler.content.editor;

import android.content.Context;
import android.os.Bundle;

/**
 * 界面被系统回收后恢复组件目录：AssemblyLoader 重新取得 Context，列表由界面重新读取
 */
public final class EditorStateManager {
    private static EditorStateManager instance;

    public static synchronized EditorStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new EditorStateManager();
        }
        return instance;
    }

    public void saveState(Bundle outState) {
        outState.putBoolean("diy_editor_state", true);
    }

    public void restoreState(Bundle savedInstanceState, Context context) {
        if (savedInstanceState.getBoolean("diy_editor_state")) {
            EditorInitializer.init(context);
        }
    }
}
