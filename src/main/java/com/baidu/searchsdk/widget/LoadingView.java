/*
 * FrameLayout subclass with no members, built from code only.
 */
package com.baidu.searchsdk.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class LoadingView extends FrameLayout {

	public LoadingView(Context context) {
		super(context);
	}
}
