/*
 * A ComponentGroup for background components; it adds nothing and behaves just like
 * ComponentGroup.
 */
package com.fentalix.screensaver.view.saver.component.background;

import android.content.Context;

import com.fentalix.screensaver.view.saver.module.ComponentGroup;

/**
 * 背景组件群
 */
public class BgGroup extends ComponentGroup {

	public BgGroup(Context context) {
		super(context);
	}
}
