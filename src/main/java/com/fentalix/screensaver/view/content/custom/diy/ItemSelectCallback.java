/*
 * Receives the ItemInfo the user picked in an editing tool.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.view.content.custom.model.ItemInfo;

/**
 * 选择操作的回调
 */
public interface ItemSelectCallback {

    void onItemSelected(ItemInfo info);
}
