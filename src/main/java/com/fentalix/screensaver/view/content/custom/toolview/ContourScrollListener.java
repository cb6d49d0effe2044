/*
 * Connects the contour grid to its view. Each scroll passes the first visible position to
 * loadMoreIfAtEnd, and a click wraps the cell's two images in an OutlineViewHolder for the
 * listener.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;
import android.widget.AdapterView;

import com.fentalix.screensaver.controler.content.editor.parts.PartOutLine;
import com.fentalix.view.tools.view.GridScrollListener;

/**
 * 轮廓宫格：滚到末尾加载下一页；点了一个轮廓交给 OnOutlineSelectListener
 */
final class ContourScrollListener implements GridScrollListener {
    private final PasswordContourView view;

    ContourScrollListener(PasswordContourView view) {
        this.view = view;
    }

    @Override
    public void onScroll(int first, int last) {
        PasswordContourView.loadMoreIfAtEnd(view, first);
    }

    @Override
    public void onItemClick(AdapterView parent, View item, int position, long id) {
        // Clicks at or past the end of items are ignored, e.g. position 20 when 20 items are
        // loaded, as is any click with no listener set.
        if (view.listener != null && position < view.items.size()) {
            ContourViewHolder contour = (ContourViewHolder) item.getTag();
            OutlineViewHolder holder = new OutlineViewHolder();
            holder.loadingView = contour.loadingImage;
            holder.outlineView = contour.image;
            view.listener.onSelect(holder, (PartOutLine) view.items.get(position));
        }
    }
}
