/*
 * Plays the outline animation on the nine-grid editor when an outline cell is selected, forwarding
 * the holder and outline unchanged.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.controler.content.editor.parts.PartOutLine;

final class NineOutlineSelectListener implements OnOutlineSelectListener {
    private final NineLockViewEditor editor;

    NineOutlineSelectListener(NineLockViewEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onSelect(OutlineViewHolder holder, PartOutLine outline) {
        editor.playAnimation(holder, outline);
    }
}
