/*
 * Assembly event listener for the multi-row resource list, created with the views, list adapter
 * and type.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;

final class ListAssemblyListener implements AssemblyEventListener {

    ListAssemblyListener(EditTagViews views, ResourceListAdapter adapter, CustomAssemblyType type) {
    }
}
