/*
 * MaskModule using SRC_OUT: the image is kept only outside the mask's shape.
 */
package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 遮罩：PorterDuff.Mode.SRC_OUT
 */
public class MaskSrcOutModule extends MaskModule {

	public MaskSrcOutModule(Context context) {
		super(context, PorterDuff.Mode.SRC_OUT);
	}
}
