/*
 * Fills the component with a solid color parsed from text such as #ff0000; Color.parseColor throws
 * IllegalArgumentException on text it can't read.
 */
package com.fentalix.screensaver.view.saver.component.background;

import android.content.Context;
import android.graphics.Color;

import com.fentalix.screensaver.view.saver.module.BaseModule;

/**
 * 纯色背景
 */
public class ColorBgModule extends BaseModule {

	public ColorBgModule(Context context) {
		super(context);
	}

	@Override
	public void setColor(String color) {
		setBackgroundColor(Color.parseColor(color));
	}
}
