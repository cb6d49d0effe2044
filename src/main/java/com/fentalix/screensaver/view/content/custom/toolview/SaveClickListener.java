/*
 * Asks the panel's listener to save. Does nothing while no listener is set.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    private final EditTagViews views;

    SaveClickListener(EditTagViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        if (views.listener != null) {
            views.listener.onSave();
        }
    }
}
