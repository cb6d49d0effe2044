/*
 * The date is stored as the callback description and shown in the record text before the callback
 * is registered. Then the dialog closes.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.view.tools.wheel.view.TimePickerView;

/**
 * 选好了纪念日：交给模块，显示出来，关闭对话框
 */
final class TimeSelectListener implements TimePickerView.TimeListener {
    private final TimeTool tool;

    TimeSelectListener(TimeTool tool) {
        this.tool = tool;
    }

    @Override
    public void onTimeSelected(String date) {
        tool.getCallback().setDescription(date);
        tool.recordText.setText(date);
        tool.registerCallback();
        tool.dialog.dismiss();
    }
}
