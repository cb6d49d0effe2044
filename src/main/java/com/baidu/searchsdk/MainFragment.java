/*
 * Holds a full-screen browser view in a FrameLayout and can lay a search panel over it.
 * currentTarget and lastTarget record what is showing: startBrowser moves to BROWSER, startSearch
 * moves to SEARCHFRAME and closeSearch returns to the previous target. startBrowser clears url and
 * stateInfo, passes the intent to the Browser created here, and goes on only if url was set in the
 * meantime through setUrl. Back keys go to the web view, and onBack finishes the activity.
 */
package com.baidu.searchsdk;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchsdk.browser.Browser;
import com.baidu.searchsdk.browser.lightbrowser.BrowserCallback;
import com.baidu.searchsdk.browser.lightbrowser.LightBrowserFrameWorkView;
import com.baidu.searchsdk.search.SearchActivityView;
import com.baidu.searchsdk.search.frame.SearchFragmentFrame;
import com.baidu.searchsdk.ui.SearchBoxStateInfo;
import com.baidu.searchsdk.widget.TargetView;

/**
 * 搜索主界面：带搜索框的轻浏览器（首页时没有页面），浏览页上可展开搜索面板
 */
public class MainFragment extends Fragment implements BrowserCallback {

    private Browser browser;
    private FrameLayout root;
    private LightBrowserFrameWorkView browserView;
    private SearchFragmentFrame searchFrame;
    private View searchView;

    /**
     * Starts at HOME, so a search tap before any page has loaded launches the intent as an
     * activity instead of opening the in-page panel.
     */
    private TargetView currentTarget = TargetView.HOME;
    private TargetView lastTarget = TargetView.NONE;
    private boolean firstLoad = true;
    private boolean fromHome;
    private String url;
    private SearchBoxStateInfo stateInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        browser = new Browser(this);
        root = new FrameLayout(getActivity());
        browserView = new LightBrowserFrameWorkView(getActivity(), this);
        browserView.setCallback(this);
        browserView.initSdkOnce();
        root.addView(browserView, new FrameLayout.LayoutParams(-1, -1));
        // The activity's launch intent is loaded at creation; later intents arrive through
        // MainActivity.onNewIntent.
        startBrowser(getActivity().getIntent());
        return root;
    }

    private void switchTo(TargetView target) {
        lastTarget = currentTarget;
        currentTarget = target;
    }

    /**
     * 按浏览器 intent 打开页面，搜索框显示 intent 带的搜索词
     */
    public void startBrowser(Intent intent) {
        // Both are cleared so values from an earlier intent are never reused; an intent that sets
        // no url leaves the current screen unchanged.
        url = null;
        stateInfo = null;
        browser.loadFromIntent(intent);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // An open search panel is closed first. closeSearch restores lastTarget, and
        // switchTo(BROWSER) below then overwrites it.
        closeSearch();
        if (stateInfo != null) {
            browserView.setSearchBoxState(stateInfo);
        }
        browserView.loadUrl(url);
        switchTo(TargetView.BROWSER);
        firstLoad = false;
    }

    /**
     * 点了搜索框：首页打开搜索页，浏览页上在本页展开搜索面板
     */
    public void startSearch(Intent intent) {
        // On any target other than BROWSER, the intent is started as a new activity instead.
        if (currentTarget != TargetView.BROWSER) {
            getActivity().startActivity(intent);
            return;
        }
        searchFrame = new SearchFragmentFrame(getActivity(), null, this, intent);
        searchView = searchFrame.createSearchView(LayoutInflater.from(getActivity()), root, null);
        if (searchView instanceof SearchActivityView) {
            ((SearchActivityView) searchView).setSearchFrame(searchFrame);
        }
        // Added after the browser view, so the panel draws on top of it.
        root.addView(searchView);
        searchFrame.onResume();
        searchFrame.scheduleInitialLoad();
        // Recording SEARCHFRAME makes lastTarget BROWSER, which is where closeSearch returns.
        switchTo(TargetView.SEARCHFRAME);
    }

    /** 收起搜索面板，回到之前的界面 */
    public void closeSearch() {
        // Does nothing when no panel is open, which lets startBrowser call this unconditionally.
        if (searchFrame == null) {
            return;
        }
        searchFrame.onStop();
        root.removeView(searchView);
        searchFrame = null;
        searchView = null;
        // Example: from BROWSER, startSearch gives current SEARCHFRAME and last BROWSER; closing
        // switches back to BROWSER and sets lastTarget to SEARCHFRAME.
        switchTo(lastTarget);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true when the web view used the key, for example by going back a page;
        // MainActivity then stops handling it.
        return browserView.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack() {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        browserView.showLogo();
    }

    @Override
    public void onPause() {
        super.onPause();
        browserView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        browser.onDestroy();
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public TargetView getCurrentTarget() {
        return currentTarget;
    }

    public TargetView getLastTarget() {
        return lastTarget;
    }

    public void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStateInfo(SearchBoxStateInfo stateInfo) {
        this.stateInfo = stateInfo;
    }
}
