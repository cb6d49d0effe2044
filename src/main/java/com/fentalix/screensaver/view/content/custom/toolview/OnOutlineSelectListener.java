/*
 * Receives the grid cell and outline part the user selected.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.controler.content.editor.parts.PartOutLine;

/**
 * 选中了一个轮廓
 */
public interface OnOutlineSelectListener {

    void onSelect(OutlineViewHolder holder, PartOutLine outline);
}
