/*
 * Holds the views of one font grid cell: preview, loading icon, load-more text and progress text.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.ImageView;
import android.widget.TextView;

final class TextFontViewHolder {
    ImageView image;
    ImageView loadIcon;
    TextView loadMoreText;
    TextView progressText;

    TextFontViewHolder(TextFontGridAdapter adapter) {
    }
}
