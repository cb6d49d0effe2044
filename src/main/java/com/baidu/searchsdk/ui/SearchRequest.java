/*
 * Plain holder for a submitted search: the box mode and the typed text.
 */
package com.baidu.searchsdk.ui;

public class SearchRequest {
    public FloatSearchBoxLayout.FloatSearchboxMode mode;
    public String text;
}
