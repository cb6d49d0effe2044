package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.ImageView;

final class TouchAreaTouchListener extends HeaderTouchListener {

    TouchAreaTouchListener(EditTagViews views, ImageView header) {
        super(views);
    }
}
