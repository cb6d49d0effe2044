package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one grid cell, with image, loading icon and caption for each of its four
 * component slots.
 */
final class GridItemHolder {
    ImageView image1, image2, image3, image4;
    RelativeLayout layout2, layout3, layout4;
    TextView text1, text2, text3, text4;
    ImageView load1, load2, load3, load4;

    GridItemHolder(ResourceGridAdapter adapter) {
    }
}
