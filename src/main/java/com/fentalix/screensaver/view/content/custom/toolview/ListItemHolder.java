package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Holds the views for one list row of four component slots: images, loading icons and the layouts
 * of slots two to four.
 */
final class ListItemHolder {
    ImageView image1, image2, image3, image4;
    ImageView load1, load2, load3, load4;
    RelativeLayout layout2, layout3, layout4;

    ListItemHolder(ResourceListAdapter adapter) {
    }
}
