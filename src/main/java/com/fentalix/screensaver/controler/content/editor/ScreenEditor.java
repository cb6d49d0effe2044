/*
 * Returns the password skin being edited by searching classId 4 in ScreenEditorManager's current
 * lock screen, giving null when none is loaded or none matches.
 */
package com.fentalix.screensaver.controler.content.editor;

import android.content.Context;

/**
 * 正在编辑的锁屏
 */
public final class ScreenEditor {
    private static ScreenEditor instance;

    private ScreenEditor() {
    }

    public static synchronized ScreenEditor getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenEditor();
        }
        return instance;
    }

    // 正在编辑的密码皮肤（选中DIY时就是DIY做出的皮肤）
    public ScreenAssembly getEditingAssembly() {
        return ScreenEditorManager.getInstance().findAssembly("4");
    }
}
