package com.fentalix.view.tools.settings.view;

import com.fentalix.screensaver.R;

/** 设置面板用到的资源 */
public class SettingsResources {

    /** 面板背景 */
    public static int panelBackground = R.drawable.settings_panel_background;
}
