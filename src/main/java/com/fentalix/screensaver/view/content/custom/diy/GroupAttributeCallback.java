/*
 * Pushes a selected value to every group child that carries the same attribute, using the child
 * lists that createAttributeTools stored in ModuleEditor.groupTools.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.view.tools.anim.modules.Module;

import java.util.ArrayList;
import java.util.Iterator;

final class GroupAttributeCallback implements ItemSelectCallback {
    private ModuleEditor owner;
    private final String groupKey;

    GroupAttributeCallback(ModuleEditor owner, String groupKey) {
        this.owner = owner;
        this.groupKey = groupKey;
    }

    @Override
    public final void onItemSelected(ItemInfo item) {
        // The list is looked up when the item is selected, so a later rebuild of groupTools
        // changes which children get updated; the canvas is redrawn after each child.
        Iterator iterator = ((ArrayList)this.owner.groupTools.get(this.groupKey)).iterator();

        while(iterator.hasNext()) {
            Module member = (Module)iterator.next();
            member.setAttribute(item.getValue(), item.getDescription());
            this.owner.canvas.invalidate();
        }

    }
}
