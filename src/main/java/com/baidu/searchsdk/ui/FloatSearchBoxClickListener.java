/*
 * Starts a search through the layout's launchSearch when the view is clicked, but only while the
 * layout's searchEnabled flag is set.
 */
package com.baidu.searchsdk.ui;

import android.view.View;

class FloatSearchBoxClickListener implements View.OnClickListener {
    final FloatSearchBoxLayout layout;

    FloatSearchBoxClickListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.searchEnabled) {
            this.layout.launchSearch();
        }
    }
}
