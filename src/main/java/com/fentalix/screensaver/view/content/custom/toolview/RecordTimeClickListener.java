/*
 * Opens the date-picker dialog of the time tool.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;

final class RecordTimeClickListener implements View.OnClickListener {
    private final TimeTool tool;

    RecordTimeClickListener(TimeTool tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        tool.dialog.show();
    }
}
