/*
 * Redraws the FontEditor grid behind a FontDownloadListener when a downloaded font finishes
 * loading: ready also re-registers the editor's callback, retry only redraws, and both skip a
 * released grid.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

final class ResourceLoadCallback implements LoadCallback {
	
	private FontDownloadListener owner;
	
	ResourceLoadCallback(FontDownloadListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onReady() {
		if (owner.owner.gridView != null) {
			owner.owner.registerCallback();
			owner.owner.gridView.refresh();
		}
	}

	@Override
	public final void onRetry() {
		if (owner.owner.gridView != null) {
			owner.owner.gridView.refresh();
		}
	}
}
