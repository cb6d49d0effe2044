/*
 * A FrameLayout that wraps a LightBrowserWebView inside an inflated wrapper layout and manages
 * empty and loading overlay views that are created only when first needed. Navigation calls go to
 * the webview and set the navigating flag. Load completion and errors are posted as messages to a
 * LightBrowserHandler and then reported to the BrowserListener, which is the frame view. init
 * creates the handler before the webview, so messages can always be posted, and binds the
 * LightBrowser clients to the webview itself.
 */
package com.baidu.searchsdk.browser.lightbrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.baidu.searchsdk.SearchConfig;
import com.baidu.searchsdk.lib.ResourceUtils;

public class LightBrowserView extends FrameLayout {

	static final boolean DEBUG = SearchConfig.DEBUG;
	/**
	 * Starts as an empty string rather than null.
	 */
	String currentUrl = "";
	LightBrowserWebView webView;
	WebViewClient webViewClient;
	WebChromeClient webChromeClient;
	/**
	 * Set to true whenever this class starts a navigation (load, reload, back or forward); nothing
	 * here sets it back to false.
	 */
	boolean navigating = false;
	public Handler handler;

	private BrowserListener listener;

	View emptyView;
	private int emptyLayoutId;
	private int loadingLayoutId;

	/**
	 * While these are null, the defaults are used: this view's own layout params for the empty
	 * view, and a centered WRAP_CONTENT box for the loading view.
	 */
	private ViewGroup.LayoutParams emptyLayoutParams = null;
	private FrameLayout.LayoutParams loadingLayoutParams = null;

	/**
	 * When this is null, each reload view gets a new ReloadClickListener bound to this view.
	 */
	private View.OnClickListener reloadClickListener;

	public LightBrowserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LightBrowserView(Context context) {
		super(context);
		init(context);
	}

	public LightBrowserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		handler = new LightBrowserHandler(this);
		emptyLayoutId = ResourceUtils.getResourceId(context,
				"layout",
				"searchsdk_discovery_empty_view_layout");

		loadingLayoutId = ResourceUtils.getResourceId(context,
				"layout", "searchsdk_novel_loading_layout");

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ResourceUtils.getResourceId(context,
				"layout", "searchsdk_light_browser_wrapper_view"), this, true);

		initWebView();
		bindWebViewClients();
	}

	/**
	 * Creates the empty view only once. A view passed in is used as it is, with no listener
	 * attached. An inflated view gets the reload listener on its "empty_btn_reload" child if that
	 * exists, or on the whole view otherwise.
	 */
	private void ensureEmptyView(View emptyViewLayout) {
		if (this.emptyView == null) {
			if (emptyViewLayout != null) {
				this.emptyView = emptyViewLayout;
			} else {
				LayoutInflater inflate = (LayoutInflater) this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				this.emptyView = inflate.inflate(emptyLayoutId, null);

				View reloadView = emptyView.findViewById(ResourceUtils.getResourceId(
						getContext(), "id",
						"empty_btn_reload"));
				if (reloadView != null) {
					setReloadListener(reloadView);
				} else {
					setReloadListener(emptyView);
				}
			}

		}
	}

	// A VISIBLE state removes the empty view; any other state shows it.
	void updateEmptyView(int visibility) {
		if (visibility == View.VISIBLE) {
			hideEmptyView();
		} else {
			// The loading view is hidden first so the two overlays never show at the same time.
			hideLoadingView();

			ensureEmptyView(null);
			// The view is detached from any earlier parent because addView throws
			// IllegalStateException for a child that already has a parent. Re-adding it also puts
			// it above the webview.
			ViewGroup parent = (ViewGroup) emptyView.getParent();
			if (parent != null) {
				parent.removeView(emptyView);
			}

			ViewGroup.LayoutParams lp = this.getLayoutParams();

			if (emptyLayoutParams != null) {
				lp = emptyLayoutParams;
			}
			this.addView(emptyView, lp);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void setReloadListener(View reloadView) {
		if (reloadView != null) {
			if (reloadClickListener != null) {
				reloadView.setOnClickListener(reloadClickListener);
			} else {
				reloadView.setOnClickListener(new ReloadClickListener(this));
			}
		}
	}

	View loadingView;

	/**
	 * Builds and adds the loading view only once; after that, callers just change its visibility.
	 */
	private void ensureLoadingView(View loadingViewLayout) {
		if (loadingView == null) {
			if (loadingViewLayout == null) {
				LayoutInflater inflate = (LayoutInflater) this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				this.loadingView = inflate.inflate(loadingLayoutId,
						null);
			} else {
				this.loadingView = loadingViewLayout;
			}

			ViewGroup parent = (ViewGroup) loadingView.getParent();
			if (parent != null) {
				parent.removeView(loadingView);
			}

			FrameLayout.LayoutParams lp = null;
			if (loadingLayoutParams != null) {
				lp = loadingLayoutParams;
			} else {
				lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
			}
			this.addView(loadingView, lp);

		}
	}

	private void initWebView() {
		webView = new LightBrowserWebView(getContext());
		addView(webView, new FrameLayout.LayoutParams(-1, -1));
	}

	/**
	 * The webview gets the LightBrowser clients here; setWebViewClient and setWebChromeClient only
	 * store clients in fields.
	 */
	private void bindWebViewClients() {
		if (webView != null) {
			webView.setBrowserWebViewClient(new LightBrowserWebViewClient(this));
			webView.setBrowserWebChromeClient(new LightBrowserWebChromeClient(this));
		}
	}

	final void hideEmptyView() {
		if (emptyView != null) {
			ViewGroup parent = (ViewGroup) emptyView.getParent();
			if (parent != null) {
				parent.removeView(emptyView);
			}
		}
	}

	/**
	 * go webview back action
	 */
	public void goBackIfPossible() {
		if (webView.canGoBack()) {
			webView.goBack();
			navigating = true;
		}
	}

	public void notifyError(int errorCode) {
		// The message carries errorCode as what, -6 as arg1 and 0 as arg2; showLoadError sends
		// errorCode 2.
		Message msg = Message.obtain(handler, errorCode, -6, 0);
		handler.sendMessage(msg);
		if (listener != null) {
			listener.onUpdate();
		}
	}

	public void setWebChromeClient(WebChromeClient webChromeClient) {
		this.webChromeClient = webChromeClient;
	}

	public void setWebViewClient(WebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	public void setListener(BrowserListener listener) {
		this.listener = listener;
	}

	/**
	 * Load url.
	 */
	public void loadUrl(String url) {
		// A null or empty URL is ignored, and navigating is left unchanged.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		navigating = true;
		webView.loadUrl(url);
	}

	/**
	 * refresh current web page
	 */
	public void reload() {
		webView.reload();
		navigating = true;
	}

	public void onLoadFinished(String url) {
		// Posts message 1 to the handler, then passes the URL on so the listener can pull out the
		// search word.
		handler.sendEmptyMessage(1);

		if (listener != null) {
			listener.onQuerySubmitted(url);
		}
	}

	public void goForward() {
		if (webView.canGoForward()) {
			webView.goForward();
			navigating = true;
		}
	}

	public void stopLoading() {
		webView.stopLoading();
	}

	public LightBrowserWebView getWebView() {
		return webView;
	}

	@SuppressLint("NewApi")
	public void resume() {
		if (webView != null) {
			webView.onResume();
		}
	}

	@SuppressLint("NewApi")
	public void pause() {
		if (webView != null) {
			webView.onPause();
		}
	}

	/**
	 * Hides the view but keeps it attached, so ensureLoadingView does not add it again.
	 */
	public void hideLoadingView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	public void showLoadingView() {
		// The empty view is removed first so it does not cover the loading indicator.
		hideEmptyView();
		ensureLoadingView(null);

		if (DEBUG) {
			Log.d("LightBrowserView", "showLoadingPage");
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	public void showLoadError() {
		notifyError(2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only when the webview consumed the key; otherwise the frame view goes on to
		// its own back handling.
		if (webView != null && webView.onKeyDown(keyCode, event)) {
			return true;
		}
		return false;
	}

}
