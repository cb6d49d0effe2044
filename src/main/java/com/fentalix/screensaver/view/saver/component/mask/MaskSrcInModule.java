/*
 * MaskModule using SRC_IN: the image is cut to the mask's shape, replacing its colors.
 */
package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 遮罩：PorterDuff.Mode.SRC_IN
 */
public class MaskSrcInModule extends MaskModule {

	public MaskSrcInModule(Context context) {
		super(context, PorterDuff.Mode.SRC_IN);
	}
}
