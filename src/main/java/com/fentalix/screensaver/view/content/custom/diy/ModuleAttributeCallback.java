/*
 * Writes a selected attribute value onto the editor's current module; owner.module is read when
 * the item is selected, not when the callback is built.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.view.content.custom.model.ItemInfo;

final class ModuleAttributeCallback implements ItemSelectCallback {
    private ModuleEditor owner;

    ModuleAttributeCallback(ModuleEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(ItemInfo item) {
        this.owner.module.setAttribute(item.getValue(), item.getDescription());
    }
}
