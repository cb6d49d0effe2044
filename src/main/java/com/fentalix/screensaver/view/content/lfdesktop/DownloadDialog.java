/*
 * Wraps a titleless Dialog whose content is inflated from a layout looked up by name; tapping the
 * detail button layout makes DownloadDialogClickListener call the subclass's onButtonClick and
 * then dismiss. Content width is 90% of the display, e.g. 720 × 9 / 10 = 648 pixels.
 */
package com.fentalix.screensaver.view.content.lfdesktop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.fentalix.tool.ResourceUtil;

public abstract class DownloadDialog {

    private RelativeLayout detailButtonLayout;
    Dialog dialog;

    public DownloadDialog(Context c) {
        dialog = new Dialog(c);
        Window w = dialog.getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawable(new ColorDrawable());
        View contentView =
                LayoutInflater.from(c).inflate(
                        ResourceUtil.getLayoutId(c, "layout_desk_download"), null);
        detailButtonLayout =
                (RelativeLayout) contentView.findViewById(ResourceUtil.getViewId(c,
                        "desktop_detail_down_btn_layout"));
        detailButtonLayout
                .setOnClickListener(new DownloadDialogClickListener(this));
        dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                w.getWindowManager().getDefaultDisplay().getWidth() * 9 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Runs before the dialog is dismissed on a button tap.
     */
    public abstract void onButtonClick();

    /**
     * Returns the dialog only when this call showed it; if it is already showing, or the dialog is
     * null, nothing happens and null is returned.
     */
    public final Dialog showDialog() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
                return dialog;
            }
            return null;
        }
        return null;
    }
}
