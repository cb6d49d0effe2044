/*
 * Shows text notices with Toast: the two-argument showToast uses LENGTH_SHORT, the other forms
 * pass the caller's duration, and show only forwards to showToast.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示（Toast）
 */
public class ToastHelper {

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public void show(Context context, String text, int duration) {
        showToast(context, text, duration);
    }
}
