/*
 * Receives the prepared scene's xml path. A null result is ignored; otherwise the scene is loaded
 * first, and only then is the editor marked loaded.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.controler.tools.ResultListener;

/**
 * 场景（默认的，或要编辑的锁屏）已放到工作目录：读入场景；result 是场景xml的路径
 */
final class SceneLoadCallback extends ResultListener {
    private final ScreenSaverEditor owner;

    SceneLoadCallback(ScreenSaverEditor editor) {
        owner = editor;
    }

    @Override
    public void onResult(String tag, String result) {
        if (result != null) {
            owner.loadScene(result);
            owner.markLoaded(true);
        }
    }
}
