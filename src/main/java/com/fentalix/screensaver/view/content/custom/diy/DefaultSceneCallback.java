package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.controler.tools.ResultListener;

/**
 * 默认的场景已放到工作目录：读入场景；result 是场景xml的路径
 */
final class DefaultSceneCallback extends ResultListener {
    private final ScreenSaverEditor owner;

    DefaultSceneCallback(ScreenSaverEditor editor) {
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
