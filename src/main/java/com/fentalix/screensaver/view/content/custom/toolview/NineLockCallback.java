/*
 * Ends the loading state of a nine-cell lock item once its load reports back. A true result
 * refreshes every number cell through the editor's static helper, and in every case the spinner
 * stops, the loading icon hides and the remove icon appears.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.controler.tools.extend.ResultCallback;

/**
 * 九宫锁屏的回调
 */
final class NineLockCallback implements ResultCallback {

	private NineLockViewEditor editor;

	private final AnimationDrawable drawable;

	private final ImageView loadingView;

	private final ImageView removeIcon;

	NineLockCallback(NineLockViewEditor editor, AnimationDrawable drawable,
			ImageView loadingView, ImageView removeIcon) {
		this.editor = editor;
		this.drawable = drawable;
		this.loadingView = loadingView;
		this.removeIcon = removeIcon;
	}

	@Override
	public final void onResult(Object result) {
		// The result must be a non-null Boolean, or the cast or unboxing throws.
		if ((Boolean) result) {
			NineLockViewEditor.refreshAllNumbers(editor);
		}
		// 停止
		drawable.stop();
		// 隐藏加载图标
		loadingView.setVisibility(View.GONE);
		// 显示删除图标
		removeIcon.setVisibility(View.VISIBLE);
	}
}
