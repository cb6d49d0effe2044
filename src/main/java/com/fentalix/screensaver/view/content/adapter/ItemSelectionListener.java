/*
 * Receives the tapped ScreenAssembly together with its position in the adapter.
 */
package com.fentalix.screensaver.view.content.adapter;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

public interface ItemSelectionListener {
	void onAssemblyClick(ScreenAssembly assembly, int position);
}
