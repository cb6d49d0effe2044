/*
 * Writes a picked photo into a photo Module and redraws the editing canvas. The canvas is reached
 * through the owning PhotoEditTouchHandler's host.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.view.tools.anim.modules.Module;

/**
 * 改变图片的回调
 */
final class PhotoEditCallback implements ItemSelectCallback {

    private PhotoEditTouchHandler owner;
    // 图片模块 photo
    private final Module animModule;

    PhotoEditCallback(PhotoEditTouchHandler owner, Module animModule) {
        this.owner = owner;
        this.animModule = animModule;
    }

    @Override
    public void onItemSelected(ItemInfo result) {
        // Both the value and the description come from the chosen ItemInfo, and invalidate makes
        // the canvas redraw with them.
        this.animModule.setValue(result.getValue(), result.getDescription());
        this.owner.host.canvas.invalidate();
    }
}
