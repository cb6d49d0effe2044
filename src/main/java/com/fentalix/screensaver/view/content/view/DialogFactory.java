/*
 * Builds a title-less dialog whose content stacks the given title view above the message view in a
 * vertical LinearLayout; it is not cancelable, so the caller has to dismiss it.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * 对话框工厂
 */
public class DialogFactory {

    /** 等待对话框：标题视图在上，提示视图在下，不可取消 */
    public static Dialog createWaitDialog(Context context, View title, View message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Both views are added to a new parent here, so neither may already be attached to another
        // layout, or addView throws.
        layout.addView(title);
        layout.addView(message);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return dialog;
    }
}
