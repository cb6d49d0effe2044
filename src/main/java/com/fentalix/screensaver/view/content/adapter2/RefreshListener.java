/*
 * Callback that the home icon adapter fires when an icon load finishes, so the owner can redraw.
 */
package com.fentalix.screensaver.view.content.adapter2;

public interface RefreshListener {

	void onRefresh();
}
