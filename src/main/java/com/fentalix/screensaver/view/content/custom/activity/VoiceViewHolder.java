/*
 * Caches the child views of a ringtone list row: two name labels, two progress images, and the
 * second entry's layout.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class VoiceViewHolder {
    TextView firstName;
    TextView secondName;
    ImageView firstProgress;
    ImageView secondProgress;
    RelativeLayout secondLayout;

    VoiceViewHolder(VoiceListAdapter adapter) {
    }
}
