package com.fentalix.screensaver.view.content.custom.toolview;

final class SelectItemRunnable implements Runnable {
	private final int index;
	private NineLockViewEditor editor;

	SelectItemRunnable(NineLockViewEditor editor, int i) {
		this.editor = editor;
		index = i;
	}

	public final void run() {
		editor.keyboard.setPosition(index);
		editor.contentManager.setNineTrackColor(index);
	}
}
