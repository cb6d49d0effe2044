/*
 * Names the screens MainFragment switches between; NONE is the starting lastTarget.
 */
package com.baidu.searchsdk.widget;

public enum TargetView {
	NONE, HOME, TAB, BROWSER, SEARCHFRAME
}
