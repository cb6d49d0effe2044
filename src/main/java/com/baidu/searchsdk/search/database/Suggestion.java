/*
 * Plain holder for one search suggestion: display text, icons, intent data and bookkeeping flags.
 * HistoryControl reads its getters to build shortcut and click log rows, WebSuggestion fills it
 * from JSON, and SuggestionTimeComparator reads hitTime directly.
 */
package com.baidu.searchsdk.search.database;

import android.graphics.drawable.Drawable;

import com.baidu.searchsdk.search.SearchCallback;

public class Suggestion {
    /**
     * Stored in the click log's query column, which the history prefix search matches against.
     */
    protected String userQuery;
    /**
     * Used by HistoryControl's source filter and by isLocal; WebSuggestion sets it to "web".
     */
    protected String sourceName;
    /**
     * versionCode, format, text1, text2, text2Url, icon1 and icon2 map one to one onto shortcuts
     * columns in HistoryControl.toContentValues.
     */
    protected String versionCode;
    protected String format;
    protected String text1;
    protected String text2;
    protected String text2Url;
    protected String icon1;
    protected String icon2;
    protected Drawable icon1Drawable;
    private SearchCallback category = null;
    protected Drawable icon2Drawable;
    protected String intentAction;
    protected String intentDataString;
    protected String intentQuery;
    protected String intentExtraData;
    /**
     * addClick skips writing history when this equals "_-1".
     */
    protected String shortcutId;
    /**
     * Kept as a string. SuggestionTimeComparator parses it with Long.valueOf, so it must hold a
     * decimal number whenever suggestions are sorted.
     */
    protected String hitTime;
    protected boolean isHistory = false;
    protected boolean isShortcut = false;
    protected boolean isClickLongestChoose = false;
    protected int webSuggestionType = 0;
    protected String extraInfo = null;

    /**
     * Public and starts at -1; nothing in this class changes it.
     */
    public int rank = -1;

    public Suggestion() {
	}

    public void setIcon2Drawable(Drawable icon2Drawable) {
        this.icon2Drawable = icon2Drawable;
    }

	public void setShortcut(boolean isShortcut) {
		this.isShortcut = isShortcut;
	}

	/**
	 * This is a substring test: null, "local" or "app" count as local, while "web" and any name
	 * containing "web", such as "myweb", do not. HistoryControl's "local" filter instead excludes
	 * only an exact 'web'.
	 */
	public boolean isLocal() {
		return (sourceName == null || !sourceName.contains("web")) ? true
				: false;
	}
	
	public String getUserQuery() {
		return userQuery;
	}

	public void setWebSuggestionType(int webSuggestionType) {
		this.webSuggestionType = webSuggestionType;
	}

	public void setIsClickLongestChoose(boolean isClickLongestChoose) {
		this.isClickLongestChoose = isClickLongestChoose;
	}

	public String getSourceName() {
        return sourceName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getFormat() {
        return format;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText2Url() {
        return text2Url;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setUserQuery(String userQuery) {
        this.userQuery = userQuery;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public Drawable getIcon2Drawable() {
        return icon2Drawable;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getIntentAction() {
        return intentAction;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getIntentDataString() {
        return intentDataString;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getIntentQuery() {
        return intentQuery;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIntentExtraData() {
        return intentExtraData;
    }

    public void setIntentQuery(String intentQuery) {
        this.intentQuery = intentQuery;
    }

    public String getShortcutId() {
		return shortcutId;
	}

	public boolean isHistory() {
		return isHistory;
	}

	public boolean isShortcut() {
		return isShortcut;
	}

	public int getWebSuggestionType() {
		return webSuggestionType;
	}

	/**
	 * Lists most fields for logging, but leaves out hitTime, isShortcut, rank, category and
	 * extraInfo.
	 */
	@Override
	public String toString() {
		return "Suggestion [" + "mUserQuery=" + userQuery + ", mSourceName="
				+ sourceName + ", mVersionCode=" + versionCode + ", mFormat="
				+ format + ", mText1=" + text1 + ", mText2=" + text2
				+ ", mText2Url=" + text2Url + ", mIcon1=" + icon1 + ", mIcon2="
				+ icon2 + ", mIcon1Drawable=" + icon1Drawable
				+ ", mIcon2Drawable=" + icon2Drawable + ", mIntentAction="
				+ intentAction + ", mIntentDataString=" + intentDataString
				+ ", mIntentQuery=" + intentQuery + ", mIntentExtraData="
				+ intentExtraData + ", mShortcutId=" + shortcutId
				+ ", mIsHistory=" + isHistory + ", mWebSuggestionType="
				+ webSuggestionType + ", mIsClickLongestChoose="
				+ isClickLongestChoose + "]";
	}

}
