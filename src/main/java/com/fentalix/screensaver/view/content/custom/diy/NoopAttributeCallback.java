/*
 * Item-selection callback that ignores its constructor argument and does nothing when an item is
 * selected.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.view.content.custom.model.ItemInfo;

final class NoopAttributeCallback implements ItemSelectCallback {
    NoopAttributeCallback(UnlockMusicListener listener) {
    }

    @Override
    public final void onItemSelected(ItemInfo item) {
    }
}
