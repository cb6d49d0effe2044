/*
 * Posted task that checks whether the list needs more assemblies.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

final class ResourceListPostRunnable implements Runnable {
    private final EditTagViews views;

    ResourceListPostRunnable(EditTagViews views) {
        this.views = views;
    }

    @Override
    public void run() {
        EditTagViews.checkListLoadMore(views);
    }
}
