/*
 * Drag listener for the ring tool of a selected module. Presses and drags do nothing, and a
 * release that lands on the tool opens a sound-option view for the unlock_music attribute. The hit
 * test uses the selected module's centre and angle, while the attributes come from the separate
 * music module that setModule passes in.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.screensaver.view.content.custom.toolview.RingEditorItem;
import com.fentalix.screensaver.view.content.custom.toolview.SoundOptionView;
import com.fentalix.view.tools.anim.modules.Module;

import java.util.ArrayList;
import java.util.Iterator;

final class UnlockMusicListener implements DragListener {
    private ModuleEditor owner;
    private final RingEditorItem tool;
    private final Module module;

    UnlockMusicListener(ModuleEditor owner, RingEditorItem tool, Module module) {
        this.owner = owner;
        this.tool = tool;
        this.module = module;
    }

    @Override
    public final void onPress(int x, int y) {
    }

    @Override
    public final void onDrag(int x, int y) {
    }

    @Override
    public final void onRelease(int x, int y) {
        if(this.tool.hitTest(x, y, this.owner.module.getRect().centerX(), this.owner.module.getRect().centerY(), this.owner.module.getAngle())) {
            ItemInfo musicItem = null;
            AttributeParser parser = new AttributeParser();
            // The loop does not stop at the first match, but attribute names are HashMap keys, so
            // at most one item has the value unlock_music.
            ArrayList items = parser.parseAttributes(this.module.getAttributes());
            Iterator iterator = items.iterator();

            while(iterator.hasNext()) {
                ItemInfo item = (ItemInfo)iterator.next();
                if(item.getValue().equals("unlock_music")) {
                    musicItem = item;
                }
            }

            // Without an unlock_music attribute, no view is shown.
            if(musicItem == null) {
                return;
            }

            // Shows the sound options for the unlock music attribute
            NoopAttributeCallback callback = new NoopAttributeCallback(this);
            new SoundOptionView(musicItem, callback, this.owner.context);
            return;
        }

    }
}
