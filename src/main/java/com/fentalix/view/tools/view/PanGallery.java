/*
 * Gallery subclass that replaces momentum scrolling with one step per swipe. Every fling is turned
 * into a single directional D-pad key press, so the gallery moves to the neighbouring item only.
 */
package com.fentalix.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 一次滑动只翻一张的 Gallery
 */
public class PanGallery extends Gallery {

	public PanGallery(Context context) {
		super(context);
	}

	public PanGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX is a rightward swipe, which maps to DPAD_LEFT and shows the
		// previous item; a leftward swipe maps to DPAD_RIGHT.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Returning true marks the fling as consumed.
		return true;
	}
}
