/*
 * Lets Back close the floating search box. Unless layout.suppressBackKey is set, Back asks
 * layout.callback.dismiss() and is consumed only when that returns true; every other key falls
 * through.
 */
package com.baidu.searchsdk.ui;

import android.view.KeyEvent;
import android.view.View;

class FloatSearchBoxKeyListener implements View.OnKeyListener {
    final FloatSearchBoxLayout layout;

    FloatSearchBoxKeyListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (!layout.suppressBackKey))
            if (layout.callback != null && layout.callback.dismiss()) {
                return true;
            }
        return false;
    }
}
