/*
 * Applies one track colour to the nine-grid keyboard view and to the content manager, keeping both
 * in step.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

final class TrackColorTask implements Runnable {
	private final int color;
	private NineLockViewEditor editor;

	TrackColorTask(NineLockViewEditor editor, int color) {
		this.editor = editor;
		this.color = color;
	}

	public final void run() {
		editor.keyboard.setTrackColor(color);
		editor.contentManager.setNineTrackColor(color);
	}
}
