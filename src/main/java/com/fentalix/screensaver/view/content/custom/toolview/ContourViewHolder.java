/*
 * Caches one contour cell's views: a loading image, the contour image and the loading text.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.ImageView;
import android.widget.TextView;

final class ContourViewHolder {
    ImageView loadingImage;
    ImageView image;
    TextView loadingText;

    ContourViewHolder(ContourGridAdapter adapter) {
    }
}
