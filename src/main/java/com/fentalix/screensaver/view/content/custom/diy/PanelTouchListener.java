/*
 * Every event returns true whatever its action, so the whole gesture is consumed on the panel.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.view.MotionEvent;
import android.view.View;

/**
 * 属性工具面板上的触摸留在面板里，不交给编辑层
 */
final class PanelTouchListener implements View.OnTouchListener {

    PanelTouchListener(ModuleEditor editor) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
