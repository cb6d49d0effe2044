/*
 * Value object for one app row in the protection list: package name, label, icon, a protection
 * state and a system/third-party flag, each of the last two using the 1/0 constants below.
 */
package com.lenovo.safespeed.whitelist;

import android.graphics.Bitmap;

public class WhiteListItem {

	/**
	 * Values for mState; the manager stores the same 1 or 0 in the database state column.
	 */
	public static final int APP_PROTECTED = 1;
	public static final int APP_NONPROTECTED = 0;
	
	/**
	 * Values for mFlag, chosen from the ApplicationInfo FLAG_SYSTEM bit.
	 */
	public static final int APP_SYSTEM = 1;
	public static final int APP_3PARTY = 0;
	
	
	private String mPkgName;
	private String mAppLable;
	private String mProcess;
	private Bitmap mAppIcon;
	private int mState;
	private int mFlag;
	

	public WhiteListItem(String pkgName, String appLable, String processName, int state, int flag) {
		mPkgName = pkgName;
		mAppLable = appLable;
		mProcess = processName;
		mState = state;
		mFlag = flag;
	}
	
	/**
	 * Leaves the label and icon null until setLableAndIcon is called.
	 */
	public WhiteListItem(String pkgName, int flag, int state) {
		mPkgName = pkgName;
		mFlag = flag;
		mState = state;
	}
	
	public void setLableAndIcon(String appLable, Bitmap appIcon) {
		mAppLable = appLable;
		mAppIcon = appIcon;
	}
	
	public String getPkgName() {
		return mPkgName;
	}

	public int getFlag() {
		return mFlag;
	}
	
	public int getState() {
		return mState;
	}
	
	public void setState(int state) {
		mState = state;
	}
	
	public String getAppLable() {
		return mAppLable;
	}
	
	public Bitmap getAppIcon() {
		return mAppIcon;
	}
	
}
