/*
 * Adds nothing to TextView and, lacking an AttributeSet constructor, cannot be inflated from XML.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.TextView;

/** 设置面板里的标题 */
public class SettingsTitleView extends TextView {

    public SettingsTitleView(Context context) {
        super(context);
    }
}
