package com.fentalix.screensaver.view.content.custom.toolview;

import android.widget.TextView;

/**
 * Holds the title view of one tag cell.
 */
final class TagsViewHolder {
    TextView titleView;

    TagsViewHolder(TagsAdapter adapter) {
    }
}
