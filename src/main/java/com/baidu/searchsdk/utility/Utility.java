/*
 * Static helpers shared across the SDK: URL parsing, parameter insertion, percent encoding and
 * decoding, mapping a launch intent to a target view, starting activities with a toast on failure,
 * keyboard, toast and EditText helpers, stream reading, file size text, phone number and web URL
 * matching, network state and screen metrics. Screen metrics come from two sources.
 * getScreenWidth, getScreenHeight, getScreenDensity and getScreenDensityDpi fetch the Resources
 * DisplayMetrics once and keep it. initDisplayMetrics sets the separate density fields that
 * getDensity returns, which hold 1.5 and high DPI until it is called.
 */
package com.baidu.searchsdk.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.searchsdk.SearchConfig;
import com.baidu.searchsdk.lib.ResourceUtils;
import com.baidu.searchsdk.lib.SafeHttpClient;
import com.baidu.searchsdk.widget.TargetView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.params.HttpConnectionParams;

/**
 * 工具类
 *
 */
public final class Utility {

	/**
	 * Debug总开关
	 **/
	private final static boolean			debug = true & SearchConfig.debugEnabled;

	/**
	 * Density DPI
	 */
	private static int						densityDpi	= DisplayMetrics.DENSITY_HIGH;
	
	/**
	 * Density
	 */
	private static float					density		= 1.5f;	

	/**
	 * 匹配电话号码的Pattern
	 * 支持以下格式电话号码：
	 * （+类国家代号-连接符-空格-或无）（类区号|类电话号）（-连接符-空格-或无）（n<==>n+1）
	 */
	public static final Pattern				phonePattern = Pattern
															.compile("(\\+[0-9]+[\\- \\.]*)?" +
																	// 连接符
																	"(\\([0-9]+\\)[\\- \\.]*)?" +
																	// 区号
																	"([0-9][0-9\\- \\.][0-9\\- \\.]+[0-9])"
																	// 号码，可带分隔符
																	);

	/** used to date format */
	private static SimpleDateFormat			dateFormat		= null;

	/** used to datetime format */
	private static SimpleDateFormat			dateTimeFormat	= null;

	/** 屏幕DisplayMetrics缓存 */
	private static DisplayMetrics			displayMetrics;

	/** The attachment filename. */
	private static final Pattern	attachmentFilenamePattern		= Pattern.compile(
																			"attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$",
																			Pattern.CASE_INSENSITIVE);
	
	private Utility() {
	}

	/**
	 * Maps one ASCII hex digit of either case to 0 to 15, e.g. 'b' to 11; -1 flags any other
	 * character so urlDecode rejects the escape.
	 */
	private static int hexDigitValue(final char c) {
		if ((c >= '0') && (c <= '9')) {
			return (c - '0');
		}
		if ((c >= 'a') && (c <= 'f')) {
			return (c - 'a' + 10);
		}
		if ((c >= 'A') && (c <= 'F')) {
			return (c - 'A' + 10);
		}
		return -1;
	}

	/**
	 * Returns a SafeHttpClient whose connection and socket-read timeouts are set through its own
	 * HttpParams, in milliseconds.
	 */
	public static SafeHttpClient createHttpClient(final Context context) {
		final SafeHttpClient client = new SafeHttpClient(context);
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 30 * 1000);	// 30秒
		HttpConnectionParams.setSoTimeout(client.getParams(), 50 * 1000);	// 50秒
		return client;
	}

	/**
	 * 当explicit launch browser 时，判断打开的目标View是什么
	 * 
	 * @param intent
	 * @return
	 */
	public static TargetView resolveTargetView(final Intent intent) {
		TargetView ret = TargetView.NONE;
		if (intent == null) {
			return ret;
		}
		// Intents relaunched from the recent tasks list carry LAUNCHED_FROM_HISTORY and always
		// resolve to NONE whatever their action, so only fresh launches pick a view.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
			return ret;
		}
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {

			if ("com.baidu.searchbox.action.HOME".equals(action)) {
				// The home action opens a tab only when extra_target_tab is non-empty; a missing
				// or empty extra means HOME.
				if (TextUtils.isEmpty(intent.getStringExtra("extra_target_tab"))) {
					ret = TargetView.HOME;
				} else {
					ret = TargetView.TAB;
				}
			} else if (Intent.ACTION_MAIN.equals(action)) {
				ret = TargetView.NONE;
			} else if ("android.intent.action.SEARCH".equals(action)
					|| "android.intent.action.WEB_SEARCH".equals(action)
					|| "com.baidu.searchbox.action.BROWSER".equals(action)
					|| "com.baidu.searchbox.action.SEARCH".equals(action)
					|| "com.baidu.searchbox.action.VOICE_SEARCH_RESULTS".equals(action)
					|| "com.baidu.searchbox.action.VIEW".equals(action)
					|| "android.intent.action.VIEW".equals(action)) {
				// Any of these seven actions means BROWSER; an empty, missing or other action ends
				// as NONE.
				ret = TargetView.BROWSER;
			} else {
				ret = TargetView.NONE;
			}
		}

		return ret;
	}

	/**
	 * Create json data for connected
	 * 
	 * @param connected
	 * @param network
	 * @return
	 */
	public static String buildConnectedJson(final int connected, final String network) {
		// Builds the JSON by hand with both values as strings. 0 gives {"connected":"0"} and
		// ignores network, and a nonzero value with a null network gives null. 1 with "wifi" gives
		// {"connected":"1","network":"wifi"}.
		if (connected == 0) {
			return String.format("{\"connected\":\"%d\"", connected) + "}";
		}

		if (network == null) {
			return null;
		}

		String connectStr = String.format("{\"connected\":\"%d\"", connected);
		String networkStr = String.format(",\"network\":\"%s\"}", network);
		return connectStr + networkStr;
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param byteNumber
	 *            文件大小,单位为bytes
	 * @return 格式化后的数值
	 */
	public static String formatFileSize(final long byteNumber) {

		Float showNumber = 0F;
		String unitString = "B";
		// Units step by 1024, and below 1024 the whole byte count is returned, e.g. 512B. Above
		// that the value is divided down and shown with at most two decimals, trailing zeros
		// dropped, so 1536 gives 1.5KB and 1048576 gives 1MB.
		if (byteNumber < 1024) {
			return String.valueOf(byteNumber) + unitString;
		} else if (byteNumber < 1024 * 1024) {
			unitString = "KB";
			showNumber = (float) byteNumber / 1024;
		} else if (byteNumber < 1024 * 1024 * 1024) {
			unitString = "MB";
			showNumber = (float) byteNumber / (1024 * 1024);
		} else {
			unitString = "GB";
			showNumber = (float) byteNumber / (1024 * 1024 * 1024);
		}

		DecimalFormat myFormatter = new DecimalFormat("####" + "." + "##");
		String fileSize = myFormatter.format(showNumber);
		return fileSize + unitString;

	}
	
	/**
	 * 从InputStream中读字符串
	 */
	public static String readStreamAsString(final InputStream in) {
		String ret = null;
		byte[] b = readStreamBytes(in);
		if (b != null) {
			// Decodes with the platform default charset, then drops a leading U+FEFF byte order
			// mark; a null stream or a failed read gives null.
			ret = new String(b);
			if (ret != null) {
				// remove bom if exist
				if (ret.startsWith("\uFEFF")) {
					ret = ret.substring(1);
				}
			}
		}
		return ret;
	}
	


	public static String encodeUrlQuery(final String url) {
		// Splits the URL into the part through the first '?', the query, and any fragment from the
		// first later '#'. Only the query values are encoded before the parts are rejoined, e.g.
		// "p?q=a b#f" gives "p?q=a%20b#f"; without '?' the URL is returned unchanged.
		int indexOfQueryParam = url.indexOf("?");
		if(indexOfQueryParam == -1 || indexOfQueryParam + 1 > url.length()) {
			return url;
		}
		String path = url.substring(0, indexOfQueryParam + 1);
		int indexOfFragment = url.indexOf("#", indexOfQueryParam);
		String fragment = indexOfFragment == -1 ? "" : url.substring(indexOfFragment);
		String query = url.substring(indexOfQueryParam + 1, url.length() - fragment.length());
		query = encodeQueryValues(query);
		return path + query + fragment;
	}
	

	/**
	 * 扫描出url query中的各参数，并对参数值执行urlencode操作
	 * @param queryString
	 * @return
	 */
	private static String encodeQueryValues(final String queryString) {
		String query = null;
		if(TextUtils.isEmpty(queryString)) {
			return "";//这里不用return queryString;
		}
        StringBuffer q = new StringBuffer(queryString.length() * 2);
		// String.split drops trailing empty strings, so a trailing '&' is lost: "a=1&" comes back
		// as "a=1".
		String[] kvArray = queryString.split("&");
		int n_pair = kvArray.length;
		for(int i=0;i<n_pair;++i){
			String kvPair = kvArray[i];
			int indexOfEqual = kvPair.indexOf("=");
			// A pair without '=' or starting with '=' is copied as is, and so is any pair already
			// holding '%', so encoded values are not encoded twice. Otherwise only the text after
			// the first '=' goes through Uri.encode, never the key.
			if(indexOfEqual <= 0 || kvPair.indexOf("%") >= 0){
				q.append(kvPair);
			}else{
				String key = kvPair.substring(0, indexOfEqual);
				String value = kvPair.substring(indexOfEqual +1);
				q.append(key).append('=').append(Uri.encode(value));
			}
			if(i < n_pair -1){
				q.append('&');
			}
		}
		query = q.toString();
		if(!TextUtils.isEmpty(query)){
			query = query.trim();
		}
		return query;
    }
	
	
	public static String getUrlParam(final String url, final String key) {
		// Passes key in the prefix slot and "=" in the key slot of getUrlParamValue, so the text
		// searched is key followed by '=', and the value runs to the next '&' or the end.
		return getUrlParamValue(url, key, "=", "&");
	}
	
	/**
	 * 若url中没有该参数，则添加key=value
	 */
	public static String setUrlParam(String url, final String key, final String value) {
		// Adds nothing when the query already has "?key=" or "&key=", and the URL then comes back
		// unchanged. Otherwise any '#' fragment is cut off, "key=value" is appended unencoded, and
		// the fragment is put back. An empty or null URL is returned as is.
		if (!TextUtils.isEmpty(url)) {
			String keyPart = key + "=";
			String newUrl = null;
			StringBuilder sb = null;
			String postFragment = null;

			int indexOfQueryParam = url.indexOf("?");
			if (indexOfQueryParam < 0) {
				int indexOfFragment = url.indexOf("#");

				if (indexOfFragment < 0) {
					sb = new StringBuilder(url);
				} else {
					postFragment = url.substring(indexOfFragment);

					String fragmentStriped = url.substring(0, indexOfFragment);
					sb = new StringBuilder(fragmentStriped);
				}
				// No query yet, so "p#f" becomes "p?key=value#f".
				sb.append("?").append(keyPart).append(value);

			} else {

				if ((url.indexOf(("&" + keyPart),
						indexOfQueryParam) < 0)
						&& (url.indexOf(("?" + keyPart), indexOfQueryParam) < 0)) {
					int indexOfFragment = url.indexOf("#");

					if (indexOfFragment < 0) {
						sb = new StringBuilder(url);
					} else {
						postFragment = url.substring(indexOfFragment);
						url = url.substring(0, indexOfFragment);
						sb = new StringBuilder(url);
					}

					// Skips the '&' when the URL already ends in a separator, so "p?" gives
					// "p?key=value" and "p?x=1" gives "p?x=1&key=value".
					if (!url.endsWith("&") && !url.endsWith("?")) {
						sb.append("&");
					}
					sb.append(keyPart).append(value);

				}
			}

			if (sb != null) {
				if (postFragment != null) {
					sb.append(postFragment);
				}

				newUrl = sb.toString();
				return newUrl;
			}
		}

		return url;
	}

	
	public static String getUrlParamValue(final String url, final String prefix,
			final String key, final String delimiter) {
		String paramValue = "";

		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(prefix)
				|| TextUtils.isEmpty(key) || TextUtils.isEmpty(delimiter)) {
			return paramValue;
		}
		int start = -1;
		int end = -1;
		String keyPart = prefix + key;
		int startOfQueryParams = url.indexOf("?");
		start = url.indexOf(keyPart, (startOfQueryParams == -1) ? 0
				: startOfQueryParams);
		// A match not directly after '?' or '&' is part of a longer name and is skipped. With
		// keyPart "key=" in "a?bkey=1&key=2", the hit at 3 is skipped and the one at 9 kept,
		// giving "2". A match at index 0 is accepted, and anything not found yields "".
		while (start > 0 && url.charAt(start - 1) != '?' && url.charAt(start - 1) != '&') {
			start = url.indexOf(keyPart, start + 1);
		}
		if (start != -1) {
			end = url.indexOf(delimiter, start);
			if (end != -1) {
				paramValue = url.substring(start + keyPart.length(), end);
			} else {
				paramValue = url.substring(start + keyPart.length());
			}
		}

		return paramValue;
	}	
	

	
	/**
	 * Returns content itself when it has no '%' and, with plusToSpace set, no '+'. Throws
	 * IllegalArgumentException on a malformed escape and UnsupportedEncodingException on an
	 * unknown charset.
	 */
	public static String urlDecode(String content, boolean plusToSpace,
			String charset) throws UnsupportedEncodingException {
		// Look for % or +
		if (content.indexOf('%') == -1
				&& (!plusToSpace || (content.indexOf('+') == -1)))
			return content;

		StringBuilder buf = new StringBuilder(content.length());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < content.length();) {
			char c = content.charAt(i);
			switch (c) {
			case '+':
				buf.append(plusToSpace ? ' ' : c);
				i++;
				break;
			case '%':
				bytes.reset();
				// Consecutive escapes are gathered into one byte buffer and decoded together, so a
				// character spread over several escaped bytes comes out whole.
				do {
					// Two characters must follow '%': "a%4" throws here, while "%41" is read.
					if (i + 2 >= content.length()) {
						throw new IllegalArgumentException(
								"Incomplete % sequence at: " + i);
					}
					int d1 = hexDigitValue(content.charAt(i + 1));
					int d2 = hexDigitValue(content.charAt(i + 2));
					if (d1 == -1 || d2 == -1) {
						throw new IllegalArgumentException(
								"Invalid % sequence "
										+ content.substring(i, i + 3) + " at "
										+ i);
					}
					// High digit times 16 plus low digit: "%41" gives 4*16+1 = 65.
					bytes.write((byte) ((d1 << 4) + d2));
					i += 3;
				} while (i < content.length() && content.charAt(i) == '%');
				buf.append(new String(bytes.toByteArray(), charset));
				break;
			default:
				buf.append(c);
				i++;
				break;
			}
		}
		return buf.toString();
	}

	public static void startActivitySafely(final Activity context, final Intent intent) {
		startActivitySafely(context, intent, true);
	}

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK to the caller's own intent when newTask is set, and the
	 * one-argument overload always sets it. A missing activity or a SecurityException shows the
	 * activity_not_found toast instead of throwing; other exceptions still propagate.
	 */
	public static void startActivitySafely(final Activity context, final Intent intent, final boolean newTask) {
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, ResourceUtils.getStringResource(context.getApplicationContext(),
					"string", "activity_not_found"), Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
		    Toast.makeText(context, ResourceUtils.getStringResource(context.getApplicationContext(),
                    "string", "activity_not_found"), Toast.LENGTH_SHORT).show();
			if (SearchConfig.logEnabled) {
				Log.e("Utility", "Launcher does not have the permission to launch " + intent +
						". Make sure to create a MAIN intent-filter for the corresponding activity " +
						"or use the exported attribute for this activity.", e);
			}

		}
	}
	
	/**
	 * set string to toast
	 * 
	 * @param content
	 *            - string
	 */
	public static void showToast(final Context context,
			final String content) {
		if (context == null || content == null) {
			return;
		}
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置Edittext 的内容。用Editabletext的properties，可以更新到UI上
	 * 
	 * @param edittext
	 * @param content
	 */
	public static void setEditTextContent(final EditText edittext,
			final String content) {

		if (edittext == null || edittext.getEditableText() == null) {
			return;
		}
		edittext.getEditableText().replace(0, edittext.getText().length(),
				content);
	}

	/**
	 * Try to start up an activity, and return true if it worked.
	 * 
	 * @param context
	 *            the activity from which to start the activity
	 * @param intent
	 *            the intent to start
	 * 
	 * @return true if successful.
	 */
	public static boolean tryStartActivity(final Context context, final Intent intent) {

		// NEW_TASK is always added, which starting an activity from a non-Activity context
		// requires. Any exception, not only a missing activity, shows the toast and makes the
		// result false.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		boolean boRet = true;
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ae) {
			Toast.makeText(context,
					ResourceUtils.getStringResource(context,
					"string", "activity_not_found"),
					Toast.LENGTH_SHORT).show();
			boRet = false;
		} catch (Exception ex) {
			Toast.makeText(context,
						ResourceUtils.getStringResource(context,
					"string", "activity_not_found"),
					Toast.LENGTH_SHORT).show();
			boRet = false;
		}

		return boRet;
	}

	/**
	 * 在指定view上隐藏软键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static boolean hideSoftInput(final Context context, final View view) {
		// Returns false for a null argument or when no InputMethodManager is available; otherwise
		// it returns the manager's own result. showSoftInput below follows the same pattern.
		if (context == null || view == null) {
			return false;
		}

		InputMethodManager immhide = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (immhide != null) {
			return immhide.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		return false;
	}

	/**
	 * 在指定view上显示软键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static boolean showSoftInput(final Context context, final View view) {
		if (context == null || view == null) {
			return false;
		}

		InputMethodManager immshow = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (immshow != null) {
			return immshow.showSoftInput(view, 0);
		}

		return false;
	}

	/**
	 * 判断<code>WebView</code>是否可以内联播放该视频
	 * 
	 * @param url
	 *            视频地址
	 * @param disposition
	 *            attachment头信息
	 * @param mimeType
	 *            视频MIME类型
	 * @return 如果可以在<code>WebView</code>内播放则返回<code>true</code>否则返回<code>false</code>
	 */
	public static boolean isInlineVideo(@SuppressWarnings("unused") final String url,
			final String disposition, final String mimeType) {
		// 判断视频地址是否要直接下载
		boolean isVideoDownload = false;
		// Only a disposition whose first ten characters are "attachment", in any case, counts as a
		// download; url is never read. E.g. "Attachment; filename=a.mp4" with video/mp4 gives
		// false, while no disposition with video/mp4 gives true.
		if (disposition != null) {
			if (disposition.regionMatches(true, 0, "attachment", 0, 10)) {
				isVideoDownload = true;
			}
		}

		if (mimeType != null) {
			if (mimeType.startsWith("video/") && !isVideoDownload) {
				return true;
			}
		}
		return false;
	}


	public static byte[] readStreamBytes(final InputStream in) {
		// Reads to the end of the stream in 1 KB chunks. Any IOException drops what was read and
		// returns null, as does a null stream, and the input stream is left open for the caller to
		// close.
		if (null != in) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[1024]; // temporary buffer
			int size = 0;
			while (true) {
				try {
					size = in.read(buf, 0, buf.length);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				if (size == -1) {
					break;
				}
				// 将输入流写到输出流中
				bo.write(buf, 0, size);
			}
			byte[] b = bo.toByteArray();
			try {
				bo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return b;
		}
		return null;
	}
	
	/**
	 * 初始化DisplayMetrics
	 */
	public static void initDisplayMetrics(final Context context){
		// The context must be an Activity, or the cast throws ClassCastException. Only the density
		// fields behind getDensity change; the DisplayMetrics kept for the getScreen methods is
		// untouched.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		density = dm.density;
	}
	

	/**
	 * 正则表达式验证网址是否合法
	 * 
	 * @return 当且仅当网址正确时，返回true
	 */
	public static boolean isWebUrl(final String url) {
		// True when the whole string matches Patterns.webUrl or, failing that, Patterns.domainUrl.
		Matcher matcher = Patterns.webUrl.matcher(url);
		if (matcher.matches()) return true;
		matcher = Patterns.domainUrl.matcher(url);
		if (matcher.matches()) return true;
		return false;
	}
	
	public static int getScreenWidth(final Context context){
		initMetrics(context);
		return displayMetrics.widthPixels;
	}
	
	
	/**
	 * 若url的scheme中有大写字母，则转换成小写，并补全http:/、https:后缺少的斜杠
	 */
	public static String fixUrlScheme(String url) {
		if (url != null) {
			int indexOfSchemeEnd = url.indexOf(':');
			boolean isAllLowerCase = true;
			String lowerCaseScheme = null;
			
			for (int i = 0; i < indexOfSchemeEnd; ++i) {
				char c = url.charAt(i);
				if (!Character.isLetter(c)) {
					break;
				}
				boolean isCurrCharLowerCase = Character.isLowerCase(c);
				isAllLowerCase &= isCurrCharLowerCase;
				if (i == indexOfSchemeEnd - 1 && !isAllLowerCase) {
					lowerCaseScheme = url.substring(0, indexOfSchemeEnd).toLowerCase() 
							+ url.substring(indexOfSchemeEnd);
					url = lowerCaseScheme;
				}
			}
			
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				if (url.startsWith("http:") || url.startsWith("https:")) {
					if (url.startsWith("http:/") || url.startsWith("https:/")) {
						// http:/ => http://
						// https:/ => https://
						url = url.replaceFirst("/", "//");
					} else {
						// http: => http://
						// https: => https://
						url = url.replaceFirst(":", "://");
					}
				}
			}

		} else {
			url = "";
		}
		return url;
	}
	
	/**
	 * 获取手机屏幕高度
	 * @return
	 */
	public static int getScreenHeight(final Context context){
		initMetrics(context);
		return displayMetrics.heightPixels;
	}
	

	
	/**
	 * 使用正则表达式判断是否为电话号码。 <br>
	 * 支持的格式包括： "number might start with +" <br>
	 * "optional delimiters near brackets (xxx)" <br>
	 * "number delimitered by . or — or white space" <br>
	 * and combinations above
	 * 
	 */
	public static boolean isPhoneNumber(final String number) {
		boolean bRet = false;

		if (!TextUtils.isEmpty(number)) {
			// The trimmed text must match phonePattern in full. Its last part needs at least four
			// characters that start and end with a digit, so "123" fails while "1-23" and "+1 (2)
			// 555.0100" pass.
			final String trimmed = number.trim();
			if (trimmed.length() != 0) {
				bRet = phonePattern.matcher(trimmed).matches();
			}
		}

		return bRet;
	}
	
	/**
	 * 获取手机屏幕缩放比例
	 * @return
	 */
	public static float getScreenDensity(final Context context){
		// Reads the cached DisplayMetrics, and ParamHelper.dpToPx multiplies by this value.
		initMetrics(context);
		return displayMetrics.density;
	}
	
	/**
	 * 获取手机屏幕密度DPI
	 * @return
	 */
	public static int getScreenDensityDpi(final Context context){
		initMetrics(context);
		return displayMetrics.densityDpi;
	}
	
	/**
	 * 获取initDisplayMetrics记录的屏幕缩放比例
	 * @return
	 */
	public static float getDensity() {
		// Holds 1.5 until initDisplayMetrics runs, and can differ from getScreenDensity, which
		// reads the other source.
		return density;
	}
	
	public static boolean tryHandleUrl(final Context context, final String url,
			final String contentDisposition, final String mimeType,
			final String referer) {
		return false;
	}
	
	/**
	 * A Class receiver targets a static method, anything else an instance method of its runtime
	 * class. Only methods declared on that exact class are found, and private ones are opened with
	 * setAccessible. Returns true once the call completes, dropping its return value. Any failure,
	 * including a null receiver, a missing method or an exception thrown by the method, returns
	 * false and is logged when logging is on.
	 */
	public static boolean invokeMethod(Object reciever, String methodName, Class[] parameterTypes, Object[] parameters) {
		boolean result = false;
		try {
			Class clazz = null;
			if (reciever instanceof Class) {
				clazz = (Class) reciever;
			} else {
				clazz = reciever.getClass();
			}
			
			Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
			method.invoke(reciever, parameters);
			result = true;
			
			if (SearchConfig.logEnabled) {
				Log.d("Utility", "Method \"" + methodName + "\" invoked success!");
			}
		} catch (Exception e) {
			if (SearchConfig.logEnabled) {
				Log.d("Utility", "Method \"" + methodName + "\" invoked failed: " + e.getMessage());
			}
		}
		
		return result;
	}
	

	public static String normalizeUrl(String url) {
		String normalizeUrl = null;
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				normalizeUrl = url;
			} else {
				normalizeUrl = "http://" + url;
			}
		}
		return normalizeUrl;
	}
	

	/**
	 * isNetworkConnected
	 * 
	 * @param context
	 * @return true:已连接, false:未连接
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean rtn = false;

		// False for a null context, a missing service, no active network, or one that is not
		// connected.
		final NetworkInfo info = getActiveNetworkInfo(context);
		if (info != null && info.isConnected()) {
			rtn = true;
		}

		if (debug) {
			Log.d("Utility", "isNetworkConnected, rtn: " + rtn);
		}

		return rtn;
	}
	
	/**
	 * 获取NetworkInfo
	 * 
	 * @param context
	 * @return
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		NetworkInfo info = null;

		if (null == context) {
			return info;
		}

		final ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null) {
			return info;
		}

		info = connectivity.getActiveNetworkInfo();
		return info;
	}
	
	private static void initMetrics(final Context context){
		if (displayMetrics == null) {
			// Fetched only once, preferring SearchConfig's app context and using the argument only
			// when that is null, so later calls ignore their context.
			Context loadContext = SearchConfig.getAppContext();
			if(loadContext == null){
				loadContext = context;
			}
			final Resources res = loadContext.getResources();
			displayMetrics = res.getDisplayMetrics();
		}
	}
}
