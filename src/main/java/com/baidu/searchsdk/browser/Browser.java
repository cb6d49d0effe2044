/*
 * Turns launch intents into a page URL and search-box state for MainFragment, and intercepts
 * special URL schemes before a page would load them. loadFromIntent first runs initFromIntent,
 * which reads the search key and the action and may store a computed URL back into the intent as
 * "key_url". It then reads the window and local-data extras, removes most of them, and hands the
 * URL, the from-home flag and the state to the fragment. The static handleUrl and openBdsUrl
 * launch searches, other apps or a new browser window directly from a Context. Activity results
 * and onDestroy settle the pending file-upload callback and explore handler held here.
 */
package com.baidu.searchsdk.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.baidu.searchsdk.MainFragment;
import com.baidu.searchsdk.SearchConfig;
import com.baidu.searchsdk.browser.explore.ExploreHandler;
import com.baidu.searchsdk.search.BrowserLauncher;
import com.baidu.searchsdk.search.SearchManager;
import com.baidu.searchsdk.ui.SearchBoxStateInfo;
import com.baidu.searchsdk.utility.ParamHelper;
import com.baidu.searchsdk.utility.SearchUrlConfig;
import com.baidu.searchsdk.utility.Utility;
import com.baidu.searchsdk.widget.TargetView;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Browser 根据Url启动跳转等管理类
 */
public final class Browser {

	/**
	 * Read by UrlRequestTask too, so its logging follows the same switch.
	 */
	static final boolean debugEnabled = SearchConfig.DEBUG;

	/**
	 * Application context, kept so ClipboardHandler can look up resources without holding a
	 * particular activity context.
	 */
	Context appContext;

	private MainFragment mainFragment;

	// 处理以startActivityForResult启动的页面返回的结果
	private ExploreHandler exploreHandler;
	// file upload callback
	private ValueCallback filePathCallback;
	// handler for copying urls to the clipboard
	private Handler handler = new ClipboardHandler(this);

	private boolean pendingFlag = false ;

	/**
	 * The fragment must already be attached, because getActivity() is dereferenced at once here.
	 */
	public Browser(MainFragment fragment) {
		Activity activity = fragment.getActivity();
		mainFragment = fragment;
		appContext = activity.getApplicationContext();
	}

	public Activity getActivity() {
		return mainFragment.getActivity();
	}

	/**
	 * Uses the "search_source" extra for one search only and then removes it, so a later search
	 * from the same intent does not reuse the source. An empty key, or any exception thrown while
	 * building, yields null.
	 */
	private String getSearchResult(Activity activity, String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		String result = null;
		try {
			String queryStr = activity.getIntent().getStringExtra("search_source");
			result = SearchManager.buildSearchUrl(activity, key, queryStr);
			activity.getIntent().removeExtra("search_source");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析 key=value&key=value 形式的参数
	 */
	private static HashMap parseParams(String paramsString) {
		// Empty input and input with no usable pair both return null rather than an empty map.
		if (TextUtils.isEmpty(paramsString)) {
			return null;
		}

		HashMap paramMap = null ;

		String[] params = paramsString.split("&");
		if (params != null && params.length > 0) {
			for (int i=0; i<params.length; i++) {
				String paramsItem = params[i];
				// Only items with exactly one '=' and text on both sides count; for
				// "a=1&b&c=2=3&d=" only a=1 is kept, since "b" and "d=" split to one part and
				// "c=2=3" to three.
				String[] pair = paramsItem.split("=");
				if (pair != null && pair.length == 2) {
					if (paramMap == null) {
						paramMap = new HashMap();
					}
					paramMap.put(pair[0], pair[1]);
				}
			}
		}

		return paramMap;
	}

	// Url可能是search://
	public static boolean handleUrl(Context context, String url) {

		String searchkey = null ;
		HashMap paramMap = null ;

		if (url.startsWith("search://") || url.startsWith("addwidget://")) {
			int index = url.lastIndexOf("/") + 1;
			// 进行URL解码，只取最后一级路径中?左边的部分作为搜索词
			try {
				int i = url.indexOf('?');
				if (i == -1) {
					searchkey = url.substring(index);
				}
				else {
					// The slash is searched for only before '?', so a '/' inside the query string
					// cannot move the start of the key.
					searchkey = url.substring(url.lastIndexOf("/", i) + 1, i);
					String params = url.substring(i + 1);
					paramMap = parseParams(params);
				}
				searchkey = URLDecoder.decode(searchkey, "UTF-8");
			}
			catch (Exception e) {
				// Returning true still marks these schemes as handled, so a key that cannot be
				// decoded never reaches a page load.
				return true;
			}
			if (searchkey == null || TextUtils.isEmpty(searchkey)) {
				return true;
			}

			SearchManager.searchAndSaveHistory(context, searchkey, "app_mainbox_txt", false, paramMap);
			return true;
		}

		if (url.startsWith("bds://")) {
			Uri uri = Uri.parse(url);
			if ("openurl".equals(uri.getHost())) {
				openBdsUrl(context, url);
				return true;
			}
			return false;
		}

		// Such links are opened only inside one fixed app package, and only when that package has
		// a matching default activity. Otherwise this returns false so the caller can load the URL
		// itself.
		if (url.contains("/appsearch/highdownload")) {
			try {
				final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.setPackage("com.baidu.appsearch");
				intent.addCategory("android.intent.category.BROWSABLE");
				// Clearing the component and selector leaves the package, action and data as the
				// only ways the parsed intent can pick its target.
				intent.setComponent(null);
				intent.setSelector(null);
				ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (resolveInfo != null) {
					context.startActivity(intent);
					return true;
				}
			}
			catch (ActivityNotFoundException e) {
				return false;
			}
			catch (URISyntaxException e) {
				return false;
			}
			catch (SecurityException e) {
				return false;
			}

			return false;
		}

		return false;
	}

	/**
	 * Builds the search box state from the intent and may write "key_url" back into it. It returns
	 * null unless a search key or a voice suggestion list was found.
	 */
	private SearchBoxStateInfo initFromIntent(Intent intent) {
		// 处理搜索KEY
		String searchKey = intent.getStringExtra("key_value");
		if (!TextUtils.isEmpty(searchKey)) {
			try {
				searchKey = Utility.urlDecode(searchKey, false, "UTF-8");
			}
			catch (Exception e) {
				if (debugEnabled) {
					Log.w("Browser", "[" + searchKey + "] can not decoded!!");
				}
			}
			// to make sure not be called later
			intent.removeExtra("key_value");
		}

		String action = intent.getAction();

		if (debugEnabled) {
			Log.d("Browser", "initFromIntent, action: " + action);
		}

		String[] searchKeyList = null;
		String voiceTag = null;

		if (TextUtils.equals("com.baidu.searchbox.action.BROWSER", action)) {
			// 语音搜索跳转(Voice intent)
			searchKeyList = intent.getStringArrayExtra("key_voice_suggestions");

			if (searchKeyList != null && searchKeyList.length > 0) {
				searchKey = searchKeyList[0];
				intent.removeExtra("key_voice_suggestions");
			}

			voiceTag = intent.getStringExtra("extra_corpus_no");
		}
		else if (TextUtils.equals("com.baidu.searchbox.action.VIEW", action)) {
			String url = intent.getDataString();
			if (intent.getBooleanExtra("add_common_param", false)) {
				// Common parameters are added only when the sender asks for them with
				// "add_common_param".
				url = SearchUrlConfig.getInstance(getActivity()).addCommonParams(url); //增加公共参数
			}
			intent.putExtra("key_url", url);
		}
		else if (TextUtils.equals("com.baidu.searchbox.action.VOICE_SEARCH_RESULTS", action) || TextUtils.equals("com.baidu.searchbox.action.SEARCH", action)) {
			// 语音搜索跳转和搜索跳转
			if (TextUtils.equals("com.baidu.searchbox.action.VOICE_SEARCH_RESULTS", action)) {
				searchKeyList = intent.getStringArrayExtra("key_voice_suggestions");
				if (searchKeyList != null && searchKeyList.length > 0) {
					searchKey = searchKeyList[0];
				}
			}
			String moduleId = intent.getStringExtra("SEARCH_TYPE_NAME");
			intent.putExtra("key_url", getSearchResult(getActivity(), searchKey));
			if (!TextUtils.isEmpty(searchKey)) {
				SearchManager.saveSearchHistory(searchKey, getActivity());
			}

			// After the action is cleared, a second pass over this intent matches none of the
			// branches, so the search and the history entry are not repeated.
			intent.setAction("");
		}
		else if (TextUtils.equals(Intent.ACTION_VIEW, action)) {
			intent.putExtra("key_url", intent.getDataString());
		}

		// Text the user typed takes priority over the decoded key and the voice suggestion.
		String realSearchKey = intent.getStringExtra("key_user_input");

		if (!TextUtils.isEmpty(realSearchKey)) {
			searchKey = realSearchKey;
		}

		if (searchKey != null || searchKeyList != null) {
			SearchBoxStateInfo stateInfo = new SearchBoxStateInfo(getActivity());
			stateInfo.setText(searchKey);
			return stateInfo;
		}

		return null;
	}

	public void loadFromIntent(Intent intent) {
		int intentFlag = intent.getFlags();
		// Intents relaunched from the recents list get "GridViewScrolledDown" forced to false.
		if ((intentFlag & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			intent.putExtra("GridViewScrolledDown", false);
		}

		SearchBoxStateInfo stateInfo = initFromIntent(intent);
		String url = intent.getStringExtra("key_url");
		boolean replaceCurWindow = intent.getBooleanExtra(Browser.EXTRA_URL_FROM_HOME, false);
		boolean isRedirectNew = intent.getBooleanExtra(Browser.EXTRA_URL_NEW_WINDOW, false);
		boolean isLocalData = intent.getBooleanExtra(Browser.EXTRA_URL_LOCAL_DATA, false);
		// Each local-data extra is removed as soon as it is read, so it applies to this delivery
		// only.
		intent.removeExtra(Browser.EXTRA_URL_LOCAL_DATA);
		String localContent = intent.getStringExtra(Browser.EXTRA_URL_LOCAL_DATA_CONTENT);
		intent.removeExtra(Browser.EXTRA_URL_LOCAL_DATA_CONTENT);
		String localUrl = intent.getStringExtra(Browser.EXTRA_URL_LOCAL_DATA_URL);
		intent.removeExtra(Browser.EXTRA_URL_LOCAL_DATA_URL);
		LoadRequest request = null;
		// Load type: from-home with new-window gives LOAD_IN_NEW_WINDOW, and from-home alone gives
		// REPLACE_CURRENT_WINDOW. New-window alone gives LOAD_IN_NEW_WINDOW. A first load, or the
		// search frame shown without the browser as the previous target, also gives
		// REPLACE_CURRENT_WINDOW. Anything else gives LOAD_IN_CURRENT_WINDOW.
		if (replaceCurWindow) {
			if (isRedirectNew) {
				request = new LoadRequest(url, UrlLoadType.LOAD_IN_NEW_WINDOW);
			}
			else {
				request = new LoadRequest(url, UrlLoadType.REPLACE_CURRENT_WINDOW);
			}
		}
		else if (isRedirectNew) {
			request = new LoadRequest(url, UrlLoadType.LOAD_IN_NEW_WINDOW);
		}
		else if (mainFragment.isFirstLoad() || (mainFragment.getCurrentTarget() == TargetView.SEARCHFRAME && mainFragment.getLastTarget() != TargetView.BROWSER)) {
			// 首次加载或者没有BROWSER时
			request = new LoadRequest(url, UrlLoadType.REPLACE_CURRENT_WINDOW);
		}
		else {
			request = new LoadRequest(url, UrlLoadType.LOAD_IN_CURRENT_WINDOW);
		}
		if (request != null) {
			request.setLocalData(isLocalData);
			request.setLocalContent(localContent);
			request.setLocalUrl(localUrl);
			request.setStateInfo(stateInfo);
			if (!TextUtils.isEmpty(intent.getStringExtra("key_user_input"))) {
				request.setUserInputPresent(true);
			}
		}
		// The URL is removed only after being read above, so the same intent delivered again
		// carries no URL.
		intent.removeExtra("key_url");

		{ // 每个 intent 的 url 和状态都交给 MainFragment 加载
			mainFragment.setFromHome(replaceCurWindow);
			mainFragment.setUrl(url);
			mainFragment.setStateInfo(stateInfo);
		}
	}

	private static final String EXTRA_URL_FROM_HOME = "EXTRA_URL_FROM_HOME";
	private static final String EXTRA_URL_NEW_WINDOW = "EXTRA_URL_NEW_WINDOW";
	public static final String EXTRA_URL_LOCAL_DATA = "EXTRA_URL_LOCAL_DATA";
	public static final String EXTRA_URL_LOCAL_DATA_CONTENT = "EXTRA_URL_LOCAL_DATA_CONTENT";
	public static final String EXTRA_URL_LOCAL_DATA_URL = "EXTRA_URL_LOCAL_DATA_URL";

	/**
	 * Tries the app link in "nativeurl" first; if no activity resolves it, or the installed app is
	 * too old, it opens "weburl" in a new browser window instead.
	 */
	private static void openBdsUrl(Context context, String url) {
		String weburl = ParamHelper.getQueryParamValue(url, "weburl");
		if (!TextUtils.isEmpty(weburl)) {
			weburl = URLDecoder.decode(weburl);
		}
		String nativeurl = ParamHelper.getQueryParamValue(url, "nativeurl");
		if (!TextUtils.isEmpty(nativeurl)) {
			nativeurl = URLDecoder.decode(nativeurl);
		}
		String tjurl = ParamHelper.getQueryParamValue(url, "tjurl");
		if (!TextUtils.isEmpty(tjurl)) {
			tjurl = URLDecoder.decode(tjurl);
		}
		if (debugEnabled) {
			Log.i("Browser", "weburl : " + weburl);
			Log.i("Browser", "nativeurl : " + nativeurl);
			Log.i("Browser", "tjurl : " + tjurl);
		}
		Intent intent = null;

		if (!TextUtils.isEmpty(nativeurl)) {
			try {
				intent = Intent.parseUri(nativeurl, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
			}
			catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}

		boolean findIntent = false;
		if (intent != null) {
			String pkg = intent.getPackage();
			ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);

			if (resolveInfo != null) {
				// The version check runs only when the intent names a package and carries a
				// positive "minversion". If the package info cannot be read, info stays null and
				// the intent is still accepted.
				int minversion = intent.getIntExtra("minversion", -1);
				if (pkg != null && minversion > 0) {
					PackageInfo info = null;
					try {
						info = context.getPackageManager().getPackageInfo(pkg, 0);
					}
					catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (info != null && info.versionCode < minversion) {
						findIntent = false;
					}
					else {
						findIntent = true;
					}
				}
				else {
					findIntent = true;
				}
			}
		}

		if (findIntent) {
			context.startActivity(intent);

			// After an app launch, "tjurl" is requested on a separate thread, or "weburl" when
			// "tjurl" is empty, so the network call never blocks the caller.
			String urlTj = tjurl;
			if (TextUtils.isEmpty(urlTj)) {
				urlTj = weburl;
			}
			if (!TextUtils.isEmpty(urlTj)) {
				Runnable runnable = new UrlRequestTask(context, urlTj);
				Thread th = new Thread(runnable, "browser-bds://openurl.tjurl");
				th.start();
			}
		}
		else {
			if (weburl != null) {
				Bundle args = new Bundle();
				args.putString("key_url", weburl);
				args.putBoolean(EXTRA_URL_NEW_WINDOW, true);
				BrowserLauncher.launchBrowser(context, args);
			}
		}
	}

	/**
	 * Request code 1 belongs to the file chooser, and codes 2 and 4 go to the explore handler.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if (filePathCallback != null) {
					// A cancelled chooser, or one that returns no data, delivers null. The
					// callback is then cleared so it is answered only once.
					Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data
					        .getData();
					filePathCallback.onReceiveValue(result);
					filePathCallback = null;
				}
				break;
			case 2:
			case 4:
				if (exploreHandler != null) {
					exploreHandler.onActivityResult(resultCode, data);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Each pending callback gets a final null or RESULT_CANCELED here, so the side waiting for it
	 * is not left without an answer once the browser is gone.
	 */
	public void onDestroy() {
		if (filePathCallback != null) {
			filePathCallback.onReceiveValue(null);
			filePathCallback = null;
		}
		if (exploreHandler != null && !exploreHandler.isFinished()) {
			exploreHandler.onActivityResult(Activity.RESULT_CANCELED, null);
			exploreHandler = null;
		}
	}

	public enum UrlLoadType {

		LOAD_IN_CURRENT_WINDOW,
		REPLACE_CURRENT_WINDOW,
		LOAD_IN_NEW_WINDOW,
		LOAD_JAVASCRIPT;
	}
}
