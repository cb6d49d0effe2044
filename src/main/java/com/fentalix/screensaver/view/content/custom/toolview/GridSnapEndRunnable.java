/*
 * Runs when a grid snap ends: it marks scrolling as ready again and reports the settled scroll
 * position.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

final class GridSnapEndRunnable implements Runnable {
    private final EditTagViews views;

    GridSnapEndRunnable(EditTagViews views) {
        this.views = views;
    }

    @Override
    public void run() {
        EditTagViews.resetScrollReady(views, true);
        EditTagViews.onGridScrolled(views, views.resourceGrid.getScrollX());
    }
}
