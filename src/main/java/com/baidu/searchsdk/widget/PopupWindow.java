/*
 * Subclass of Android's PopupWindow with no added behavior.
 */
package com.baidu.searchsdk.widget;

public class PopupWindow extends android.widget.PopupWindow {
}
