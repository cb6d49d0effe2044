/*
 * Holds the search box's query state (text, source, extra queries and searchable type) and carries
 * it across a Parcel. FloatSearchBoxLayout writes typed text in with setText and reads the
 * effective query back through getQueryText, while copyFrom and the Parcel constructor load a
 * whole state at once.
 */
package com.baidu.searchsdk.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.searchsdk.search.database.SearchCategoryControl.SearchableType;

import java.util.HashSet;

public final class SearchBoxStateInfo implements Parcelable {

    /**
     * Parcel looks up this field by name to rebuild instances through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new StateInfoCreator();

    private String[] extraQueries;

    private String text;

    private String source;

    private int typeCode = 0;

    private SearchableType searchableType;

    private static SearchBoxStateInfo instance = null;

    private final HashSet tags = new HashSet();

    public SearchBoxStateInfo(Context context) {
        text = "";
        searchableType = SearchableType.fromContext(context);
    }

    private static class StateInfoCreator implements Parcelable.Creator<SearchBoxStateInfo> {

        public SearchBoxStateInfo createFromParcel(Parcel source) {
            return new SearchBoxStateInfo(source);
        }

        public SearchBoxStateInfo[] newArray(int size) {
            return new SearchBoxStateInfo[size];
        }

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the extra queries array is only
     * allocated when the stored count is positive.
     */
    private SearchBoxStateInfo(Parcel p) {
        text = "";
        typeCode = p.readInt();
        text = p.readString();
        source = p.readString();
        int count = p.readInt();
        if (count > 0) {
            extraQueries = new String[count];
            p.readStringArray(extraQueries);
        }
        searchableType = p.readParcelable(SearchableType.class.getClassLoader());
    }

    /**
     * The first extra query wins over typed text, so extras {"a","b"} with text "c" give "a"; a
     * null text yields an empty string.
     */
    public String getQueryText() {
        if (extraQueries != null && extraQueries.length > 0) {
            return extraQueries[0];
        }
        return text == null ? "" : text;
    }

    /**
     * A null argument leaves this state unchanged; the extra queries array reference is shared,
     * not copied.
     */
    public void copyFrom(SearchBoxStateInfo info) {
        if (info != null) {
            searchableType = info.getSearchableType();
            text = info.getText();
            extraQueries = info.getExtraQueries();
            source = info.getSource();
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public SearchableType getSearchableType() {
        return searchableType;
    }

    public String getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String[] getExtraQueries() {
        return extraQueries;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeCode);
        dest.writeString(text);
        if (extraQueries != null) {
            dest.writeString(source);
            dest.writeInt(extraQueries.length);
            dest.writeStringArray(extraQueries);
        } else {
            dest.writeString(source);
            dest.writeInt(0);
        }
        dest.writeParcelable(searchableType, flags);
    }

}
