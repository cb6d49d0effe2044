package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;

import com.fentalix.view.tools.anim.AnimConfig;

/**
 * 同 RingEditorItem（另一名字）：解锁铃音的图标
 */
public final class MusicEditorItem extends RingEditorItem {

	public MusicEditorItem(Context context, AnimConfig config) {
		super(context, config);
	}
}
