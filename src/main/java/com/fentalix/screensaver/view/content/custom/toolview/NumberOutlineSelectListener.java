/*
 * Plays the outline animation on the number lock editor when an outline cell is selected,
 * forwarding the holder and outline unchanged.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.controler.content.editor.parts.PartOutLine;

final class NumberOutlineSelectListener implements OnOutlineSelectListener {
    private final ImagesNumberLockEditor editor;

    NumberOutlineSelectListener(ImagesNumberLockEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onSelect(OutlineViewHolder holder, PartOutLine outline) {
        editor.playAnimation(holder, outline);
    }
}
