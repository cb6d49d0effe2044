/*
 * Scrolls the horizontal grid to the nearest page boundary.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

/**
 * 宫格滚动停下后对齐到最近的一页
 */
final class GridSnapRunnable implements Runnable {
    private final EditTagViews views;
    private final int pageWidth;

    GridSnapRunnable(EditTagViews views, int pageWidth) {
        this.views = views;
        this.pageWidth = pageWidth;
    }

    @Override
    public void run() {
        // Adds half a page before the integer division so the result rounds to the nearest page.
        // With pageWidth 300, scrollX 460 gives 610/300 = 2, and the grid scrolls to 600. scrollX
        // 440 gives 590/300 = 1, and it scrolls to 300.
        int page = (views.resourceGrid.getScrollX() + pageWidth / 2) / pageWidth;
        views.resourceGrid.smoothScrollTo(page * pageWidth, 0);
    }
}
