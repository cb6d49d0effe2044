/*
 * Readies the catalogue; with a null Context only the repository singleton is created and the
 * AssemblyLoader step is skipped.
 */
package com.fentalix.screensaver.controler.content.editor;

import android.content.Context;

/**
 * 准备组件目录：AssemblyLoader 记下应用的 Context，AssemblyRepository 建好
 */
public class EditorInitializer {

    public static void init(Context context) {
        if (context != null) {
            new AssemblyLoader(context);
        }
        AssemblyRepository.getInstance();
    }

    public static void init() {
        init(null);
    }
}
