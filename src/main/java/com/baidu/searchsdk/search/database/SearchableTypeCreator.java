/*
 * Parcelable creator for SearchCategoryControl.SearchableType. Each parcel goes through that
 * type's Parcel constructor, and newArray returns an array of nulls of the requested size.
 */
package com.baidu.searchsdk.search.database;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchableTypeCreator implements Parcelable.Creator {

	@Override
	public SearchCategoryControl.SearchableType createFromParcel(Parcel source) {
		return new SearchCategoryControl.SearchableType(source);
	}

	@Override
	public SearchCategoryControl.SearchableType[] newArray(int size) {
		return new SearchCategoryControl.SearchableType[size];
	}

}
