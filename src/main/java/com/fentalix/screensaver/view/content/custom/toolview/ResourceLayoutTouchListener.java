package com.fentalix.screensaver.view.content.custom.toolview;

final class ResourceLayoutTouchListener extends HeaderTouchListener {

    ResourceLayoutTouchListener(EditTagViews views) {
        super(views);
    }
}
