/*
 * Holds one voice row: two texts and the layout of the second cell.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class VoiceItemHolder {
	TextView firstText, secondText;
	RelativeLayout secondLayout;

	VoiceItemHolder(VoiceGridAdapter adapter) {
	}
}
