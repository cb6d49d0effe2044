/*
 * Hosts a SearchActivityFrame inside the activity's root layout and forwards lifecycle events to
 * it. The frame's view is created in the root, linked back to the frame when it is a
 * SearchActivityView so key events can reach it, and then added. onResume resumes the frame,
 * onStop pauses it, onDestroy stops it, and gaining window focus schedules the initial load when
 * no popup is showing.
 */
package com.baidu.searchsdk.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchsdk.lib.ResourceUtils;
import com.baidu.searchsdk.search.frame.BaseSearchFragment;
import com.baidu.searchsdk.search.frame.SearchActivityFrame;
import com.baidu.searchsdk.utility.AsyncTaskAssistant;

public class SearchActivity extends Activity {
    private BaseSearchFragment searchFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up first, before any frame code runs.
        AsyncTaskAssistant.initHandler();
        // The layout and the root id are looked up by name through ResourceUtils, so both must
        // exist under exactly these names.
        setContentView(ResourceUtils.getResourceId(SearchActivity.this.getApplicationContext(), "layout", "searchsdk_search_activity_root"));
        final ViewGroup rootView = (ViewGroup) findViewById(ResourceUtils.getResourceId(getApplicationContext(), "id", "search_activity_root"));
        searchFrame = new SearchActivityFrame(this, savedInstanceState);
        View searchView = searchFrame.createSearchView(LayoutInflater.from(this),rootView,savedInstanceState);
        if (searchView instanceof SearchActivityView) ((SearchActivityView)searchView).setSearchFrame(searchFrame);
        rootView.addView(searchView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchFrame != null){
            searchFrame.onStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (searchFrame != null){
            searchFrame.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (searchFrame != null){
            searchFrame.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (searchFrame != null){
            searchFrame.onPause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The load is scheduled on every gain of focus, but not while the frame reports a popup
        // showing.
        if (hasFocus && searchFrame != null && !searchFrame.isPopupShowing()) {
            searchFrame.scheduleInitialLoad();
        }
    }
}
