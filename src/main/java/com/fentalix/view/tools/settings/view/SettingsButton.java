/*
 * Adds nothing to Button and, lacking an AttributeSet constructor, cannot be inflated from XML.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.Button;

/** 设置面板里的按钮 */
public class SettingsButton extends Button {

    public SettingsButton(Context context) {
        super(context);
    }
}
