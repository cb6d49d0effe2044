/*
 * Posted by LocalLoadThread after a scan; builds a new grid adapter from the repository's local
 * list on each run, replacing any earlier adapter.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.screensaver.view.content.adapter2.ThemeGridAdapter;

import java.util.List;

/** 本地主题加载完：绑定列表，没有主题时显示空视图 */
final class LocalLoadCallback implements Runnable {

    private DesktopLocalActivity activity;

    LocalLoadCallback(DesktopLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If the list view is not there, the callback does nothing.
        if (activity.listView == null) {
            return;
        }
        List themes = ThemeRepository.getInstance(activity).getLocalThemes();
        activity.adapter = new ThemeGridAdapter(activity, 0, activity.columnCount, themes);
        activity.listView.setAdapter(activity.adapter);
        DesktopLocalActivity.showList(activity);
        // The list is shown first, and the empty-result image is shown on top of it only when the
        // scan found no themes.
        if (themes.isEmpty()) {
            activity.noResultImage.setVisibility(View.VISIBLE);
        }
    }
}
