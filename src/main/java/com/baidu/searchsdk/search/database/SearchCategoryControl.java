/*
 * Describes a search category as a Parcelable made of a name, a search url prefix and a suggestion
 * url prefix. getCurrent builds the only category created here, "all", from
 * SearchManager.searchUrlTemplate.
 */
package com.baidu.searchsdk.search.database;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.searchsdk.search.SearchManager;

/**
 * 搜索类别（垂直搜索）及其搜索、联想地址
 */
public final class SearchCategoryControl {

	private SearchCategoryControl() {
	}

	public static final class SearchableType implements Parcelable {

		/**
		 * The creator must read the three strings in the same order that writeToParcel writes
		 * them.
		 */
		public static final Parcelable.Creator CREATOR = new SearchableTypeCreator();

		private final String name;
		/** 搜索地址前缀，后接 url 编码的搜索词 */
		private final String searchUrl;
		/** 联想地址前缀，为空时用默认的联想服务 */
		private final String suggestionUrl;

		SearchableType(String name, String searchUrl, String suggestionUrl) {
			this.name = name;
			this.searchUrl = searchUrl;
			this.suggestionUrl = suggestionUrl;
		}

		SearchableType(Parcel source) {
			// Reads name, searchUrl and suggestionUrl in that order, matching writeToParcel.
			this(source.readString(), source.readString(), source.readString());
		}

		/** 当前类别：综合搜索，来源（from）为本应用的包名 */
		public static SearchableType getCurrent(Context context) {
			// The template's single format argument is filled with the package name, and the
			// suggestion prefix is left empty.
			return new SearchableType("all", String.format(SearchManager.searchUrlTemplate,
					context.getPackageName()), "");
		}

		/**
		 * Same result as getCurrent.
		 */
		public static SearchableType fromContext(Context context) {
			return getCurrent(context);
		}

		public String getSearchUrl() {
			return searchUrl;
		}

		public String getSuggestionUrl() {
			return suggestionUrl;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(searchUrl);
			dest.writeString(suggestionUrl);
		}
	}
}
