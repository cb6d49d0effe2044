/*
 * Reacts when a touch on the module being edited is released over the ManagerMoreIcon. On first
 * use it builds the attribute tools, and on every qualifying release it flips the tool panel
 * between visible and gone. Press and drag are ignored, and all state lives in the ModuleEditor
 * host.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.view.View;

import com.fentalix.screensaver.view.content.custom.toolview.LockEditor;
import com.fentalix.screensaver.view.content.custom.toolview.ManagerMoreIcon;

/**
 * 工具条盒子的手势监听器，
 * 用来处理点击盒子后，判断用户点击的按钮，然后显示或
 * 者隐藏相关的面板
 */
final class PanelToggleTouchHandler implements DragListener {

    private final ManagerMoreIcon panel;
    // 编辑界面
    private ModuleEditor host;

    PanelToggleTouchHandler(ModuleEditor host, ManagerMoreIcon panel) {
        this.host = host;
        this.panel = panel;
    }

    @Override
    public void onPress(int x, int y) {
    }

    @Override
    public void onDrag(int x, int y) {
    }

    @Override
    public void onRelease(int x, int y) {
        // The icon hit test is given the touch point together with the module's center and
        // rotation.
        if (panel.hitTest(x, y, host.module.getBounds().centerX(),
                host.module.getBounds().centerY(), host.module.getRotation())) {
            // 如果点击在在按钮上，显示工具条
            if (host.toolPanel == null) {
                host.toolViews = ModuleEditor.createAttributeTools(host);
                // Only the first tool is checked. When it is selectable, its own view goes
                // straight onto the canvas; otherwise showToolPanel builds the panel.
                if(((LockEditor) host.toolViews.get(0)).isSelectable()){
                    View toolView = ((LockEditor) host.toolViews.get(0)).createView();
                    if (toolView != null) {
                        host.canvas.addView(toolView);
                    }
                }else{
                    // 创建工具条页面，并刷新
                    ModuleEditor.showToolPanel(host, host.toolViews);
                }
            }
            // 显示或者隐藏工具条
            if(host.toolPanel != null) {
                // toolsShown tracks the panel's visibility, so each qualifying release toggles it.
                if(host.toolsShown){
                    host.toolPanel.setVisibility(View.GONE);
                    host.toolsShown = false;
                }else{
                    host.toolPanel.setVisibility(View.VISIBLE);
                    host.toolsShown = true;
                }
            }
        }
    }
}
