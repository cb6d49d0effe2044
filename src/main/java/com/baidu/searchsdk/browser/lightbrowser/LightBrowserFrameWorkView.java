/*
 * A RelativeLayout that builds a light browser screen: a LightBrowserView placed in the
 * "webview_content" container, a toolbar of navigation buttons and a floating search box with two
 * shadow images. It registers itself as the browser's BrowserListener, so each finished load comes
 * back through onQuerySubmitted. That method pulls the "word" parameter out of the URL, shows it
 * in the search box, saves it to search history and can clear the webview history once. Toolbar
 * state is worked out from the stored progress and from whether the webview can go back or
 * forward. Key presses go to the browser first; an unhandled back key is passed on to the
 * BrowserCallback.
 */
package com.baidu.searchsdk.browser.lightbrowser;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.searchsdk.MainFragment;
import com.baidu.searchsdk.SearchConfig;
import com.baidu.searchsdk.lib.ResourceUtils;
import com.baidu.searchsdk.search.SearchManager;
import com.baidu.searchsdk.ui.FloatSearchBoxLayout;
import com.baidu.searchsdk.ui.SearchBoxStateInfo;
import com.baidu.searchsdk.utility.AsyncTaskAssistant;
import com.baidu.searchsdk.utility.Callback;
import com.baidu.searchsdk.utility.SessionTracker;
import com.baidu.searchsdk.widget.LoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LightBrowserFrameWorkView extends RelativeLayout implements
        BrowserListener {

	private static final boolean DEBUG = SearchConfig.DEBUG;

	/**
	 * Static, so it is shared by every instance: once any instance has run initSdkOnce, later
	 * instances skip the SDK start-up.
	 */
	private static boolean initialized = false;

	MainFragment mainFragment;
	Context context;

	private ViewGroup frameView;
	LightBrowserView browserView;
	private FrameLayout contentContainer;

	private int progress;
	private ImageView searchBoxShadow;
	private int searchBoxShadowHeight;
	private RelativeLayout toolBar;
	private ImageView toolbarShadow;
	private int toolbarShadowHeight;
	private FloatSearchBoxLayout searchBoxLayout;
	private ImageButton cancelButton;
	private ImageButton backButton;
	private ImageButton forwardButton;
	private ImageButton homeButton;
	private ImageButton refreshButton;
	private ImageButton closeButton;
	private LoadingView loadingView;
	/**
	 * Raw list of Callback objects that runCleanupTasks calls; while it is null, nothing runs.
	 */
	private ArrayList cleanupTasks;
	protected BrowserCallback callback;
	/**
	 * One-shot flag: the next onQuerySubmitted clears the webview back/forward history and then
	 * resets this to false.
	 */
	boolean clearHistoryOnLoad = false;

	public LightBrowserFrameWorkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LightBrowserFrameWorkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The frame layout is inflated with attachToRoot false and then added with addView, so it
		// must be attached before initBrowserView calls findViewById for its children.
		frameView = (ViewGroup) inflater.inflate(ResourceUtils.getResourceId(context,
				"layout", "searchsdk_light_browser_frame_view"), this, false);
		addView(frameView);

		// The order matters: bindBrowserListeners only sets clients when browserView exists, and
		// initBrowserView is what creates it.
		initBrowserView();
		bindBrowserListeners();
	}

	public LightBrowserFrameWorkView(Context context, MainFragment f) {
		super(context);
		this.mainFragment = f;
		initView(context);
	}

	/**
	 * Returns the raw, still-encoded text after the first "word=" up to the next '&' or the end,
	 * or "" if there is none; for example "s?ie=utf-8&word=a%20b&pn=1" gives "a%20b".
	 */
	private String extractWord(String url) {
		Pattern p = Pattern.compile("word=([^&]*)");
		Matcher m = p.matcher(url);
		if (m.find()) {
			return m.group(1);
		}
		return "";
	}

	private void initBrowserView() {
		contentContainer = (FrameLayout) findViewById(ResourceUtils.getResourceId(
				context, "id", "webview_content"));
		browserView = new LightBrowserView(getContext());
		// Both -1 values are MATCH_PARENT, so the browser fills the content container.
		contentContainer.addView(browserView, new FrameLayout.LayoutParams(-1, -1));
		browserView.setListener(this);

		// The toolbar buttons must be looked up before bindToolbarListeners, which calls
		// setOnClickListener on each one.
		initToolbar();
		bindToolbarListeners();
		initSearchBoxAndShadows();
	}

	private void initSearchBoxAndShadows() {
		searchBoxLayout = (FloatSearchBoxLayout) findViewById(ResourceUtils.getResourceId(this.context, "id", "float_MainRoot"));
		searchBoxLayout.setSearchEnabled(true);
		searchBoxLayout.findViewById(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(context, "id", "logo")).setVisibility(VISIBLE);

		searchBoxShadow = new ImageView(context);
		searchBoxShadow
				.setBackgroundResource(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(
						context, "drawable", "searchsdk_float_shadow"));
		searchBoxShadowHeight = context.getResources().getDimensionPixelSize(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(context, "dimen", "browser_float_searchbox_shadow"));
		// The shadow takes the full width (-1), and its height in pixels comes from a dimension
		// resource.
		addView(searchBoxShadow, new FrameLayout.LayoutParams(-1, searchBoxShadowHeight));
		searchBoxShadow.setVisibility(VISIBLE);

		toolbarShadow = new ImageView(context);
		toolbarShadow
				.setBackgroundResource(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(
						context, "drawable", "searchsdk_browser_toolbar_shadow"));
		toolbarShadowHeight = context.getResources().getDimensionPixelSize(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(context, "dimen", "browser_float_toolbar_shadow"));
		addView(toolbarShadow, new FrameLayout.LayoutParams(-1, toolbarShadowHeight));
		toolbarShadow.setVisibility(VISIBLE);
	}

	private void initToolbar() {
		toolBar = (RelativeLayout) findViewById(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(context, "id", "light_browser_new_bar"));
		backButton = (ImageButton) toolBar.findViewById(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(context, "id", "browser_back"));
		forwardButton = (ImageButton) toolBar.findViewById(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(context, "id", "browser_forward"));
		homeButton = (ImageButton) toolBar.findViewById(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(context, "id", "browser_home"));
		refreshButton = (ImageButton) toolBar.findViewById(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(context, "id", "browser_refresh"));
		cancelButton = (ImageButton) toolBar.findViewById(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(context, "id", "browser_cancel"));
		closeButton = (ImageButton) toolBar.findViewById(com.baidu.searchsdk.lib.ResourceUtils.getResourceId(context, "id", "browser_close"));
	}

	private void bindToolbarListeners() {
		ToolbarClickListener toolbarClickListener = new ToolbarClickListener(
				this);

		homeButton.setOnClickListener(toolbarClickListener);
		backButton.setOnClickListener(toolbarClickListener);
		forwardButton.setOnClickListener(toolbarClickListener);
		refreshButton.setOnClickListener(toolbarClickListener);
		cancelButton.setOnClickListener(toolbarClickListener);
		closeButton.setOnClickListener(toolbarClickListener);
	}

	private void bindBrowserListeners() {
		if (browserView != null) {
			browserView.setWebViewClient(new FrameWebViewClient(this));
			browserView.setWebChromeClient(new FrameWebChromeClient(this));
		}
	}

	/**
	 * A progress strictly between 0 and 100 counts as loading: for example, 45 shows cancel and
	 * hides refresh, while 0 or 100 shows refresh. Home is enabled only when refresh is showing
	 * (not loading) and the webview has back history, so visibility must be set before isRefresh
	 * is read.
	 */
	final void updateToolbarState() {
		if (browserView != null) {
			if (refreshButton != null && cancelButton != null) {
				if (progress > 0 && progress < 100) {
					refreshButton.setVisibility(View.GONE);
					cancelButton.setVisibility(View.VISIBLE);
				} else {
					refreshButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.GONE);
				}
			}

			LightBrowserWebView webView = browserView.getWebView();

			boolean backPossible = webView.canGoBack();
			boolean forwardPossible = webView.canGoForward();

			boolean isRefresh = refreshButton.getVisibility() == VISIBLE;

			if (backButton != null) {
				backButton.setFocusable(backPossible);
				backButton.setEnabled(backPossible);
			}
			if (forwardButton != null) {
				forwardButton.setEnabled(forwardPossible);
				forwardButton.setFocusable(forwardPossible);
			}
			if (homeButton != null) {
				homeButton.setFocusable(isRefresh && backPossible);
				homeButton.setEnabled(isRefresh && backPossible);
			}
		}
	}

	/**
	 * The list is copied to an array before it is walked, so a callback that changes cleanupTasks
	 * does not cause a ConcurrentModificationException.
	 */
	private void runCleanupTasks() {
		Object[] objs = null;
		if (cleanupTasks != null) {
			objs = cleanupTasks.toArray(new Callback[cleanupTasks.size()]);
			for (Object obj : objs) {
				((Callback) obj).call();
			}
		}
	}

	/**
	 * LightBrowserView.notifyError calls this after posting an error message; here it does
	 * nothing.
	 */
	@Override
	public void onUpdate() {

	}

	/**
	 * Only stores the value; the buttons change only on the next call to updateToolbarState.
	 */
	protected void setProgress(int progress) {
		this.progress = progress;
	}

	public void setCallback(BrowserCallback callback) {
		this.callback = callback;
	}

	public void setSearchBoxState(SearchBoxStateInfo info) {
		searchBoxLayout.restoreState(info);
	}

	/**
	 * LightBrowserView.onLoadFinished calls this with the loaded URL. For example, "a%20b" decodes
	 * to "a b", which goes into the search box and into history. An empty word still clears the
	 * box but is not saved.
	 */
	@Override
	public void onQuerySubmitted(String url) {
		try {
			String keyWord = URLDecoder.decode(extractWord(url), "utf-8");
			searchBoxLayout.setInputText(keyWord);
			if (!TextUtils.isEmpty(keyWord)) {
				SearchManager.saveSearchHistory(keyWord, context);
			}
			if (clearHistoryOnLoad) {
				browserView.getWebView().clearHistory();
				clearHistoryOnLoad = false;
			}
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * onFinishInflate runs only for views inflated from XML, so with the MainFragment constructor,
	 * start-up happens only if this is called directly.
	 */
	public void initSdkOnce() {
		if (!initialized) {
			AsyncTaskAssistant.initHandler();
			SessionTracker tracker = SessionTracker.getInstance(context);
			tracker.start();
			initialized = true;
		}
	}

	public void loadUrl(String url) {
		if (browserView != null) {
			browserView.loadUrl(url);
		}
	}

	/**
	 * Does nothing when browserView is null. Otherwise it resumes the webview and makes the search
	 * box logo visible again if it had been set to GONE.
	 */
	public void showLogo() {
		if (browserView != null) {
			browserView.resume();

			View logoView = searchBoxLayout.findViewById(ResourceUtils.getResourceId(context, "id", "logo"));
			if (logoView.getVisibility() == View.GONE) {
				logoView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onPause() {
		if (browserView != null) {
			browserView.pause();
		}
		hideLoading();
	}

	protected void notifyBack() {
		if (callback != null) {
			callback.onBack();
		}
	}

	/**
	 * Nulls the field after removing the view and running the cleanup tasks, so calling this again
	 * does nothing.
	 */
	public void hideLoading() {
		if (loadingView != null) {
			contentContainer.removeView(loadingView);
			runCleanupTasks();
			loadingView = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initSdkOnce();
	}

	/**
	 * The browser view gets the first chance to handle the key. A back key it does not consume is
	 * always reported as handled (true) after the callback is notified, so the host does not run
	 * its own default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (browserView != null && browserView.onKeyDown(keyCode, event)) {
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notifyBack();
			return true;
		}

		return false;
	}
}
