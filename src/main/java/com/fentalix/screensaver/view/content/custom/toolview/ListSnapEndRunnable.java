/*
 * Runs when a list snap ends: it only marks scrolling as ready again.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

final class ListSnapEndRunnable implements Runnable {
    private final EditTagViews views;

    ListSnapEndRunnable(EditTagViews views) {
        this.views = views;
    }

    @Override
    public void run() {
        EditTagViews.resetScrollReady(views, true);
    }
}
