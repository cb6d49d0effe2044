/*
 * Passes seek bar moves made by the user to the callback as a decimal string of the progress. Each
 * move registers the callback again.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.SeekBar;

final class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final SizeSeekBarView view;

    SizeSeekBarListener(SizeSeekBarView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code are skipped, so setting the progress programmatically does not
        // write back a value.
        if (fromUser) {
            view.getCallback().setDescription("" + progress);
            view.registerCallback();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
