/*
 * Adds nothing to LinearLayout, so its default horizontal orientation applies unless a caller
 * changes it.
 */
package com.fentalix.screensaver.view.content.custom;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 放选中模块属性工具的面板
 */
public final class ToolContainer extends LinearLayout {

    public ToolContainer(Context context) {
        super(context);
    }
}
