/*
 * Adds nothing to TextView and, lacking an AttributeSet constructor, cannot be inflated from XML.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.TextView;

/** 设置面板里的文字 */
public class SettingsTextView extends TextView {

    public SettingsTextView(Context context) {
        super(context);
    }
}
