/*
 * Redraws a FontEditor's grid when a tapped font finishes loading: ready also re-registers the
 * editor's callback, retry only redraws, and both skip a released grid.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

final class FontLoadCallback implements LoadCallback {
	private FontGridListener listener;
	FontLoadCallback(FontGridListener listener) {
		this.listener = listener;
	}
	@Override
	public final void onReady() {
		if (listener.owner.gridView != null) {
			listener.owner.registerCallback();
			listener.owner.gridView.refresh();
		}
	}
	@Override
	public final void onRetry() {
		if (listener.owner.gridView != null) {
			listener.owner.gridView.refresh();
		}
	}
}
