/*
 * Adds nothing to RadioButton and, lacking an AttributeSet constructor, cannot be inflated from
 * XML.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.RadioButton;

/** 设置面板里的单选钮 */
public class SettingsRadioButton extends RadioButton {

    public SettingsRadioButton(Context context) {
        super(context);
    }
}
