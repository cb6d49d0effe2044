/*
 * Provides the entry operations for a host: init prepares the whitelist database and event
 * tracking, enterWhitelistActivity opens the whitelist screen, and killProcess kills the
 * background processes of the apps reported by RunningAppManager. killProcess stores how many apps
 * it handled and their summed memory figure in the "speed" preferences, and
 * getKillingProcessResult reads that pair back.
 */
package com.lenovo.safespeed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lenovo.safespeed.activity.PerfWhitelistActivity;
import com.lenovo.safespeed.runningapp.RunningAppManager;
import com.lenovo.safespeed.util.TrackEvent;
import com.lenovo.safespeed.whitelist.WhiteListManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Controller {
	
	private static final String SP_NAME = "speed";
	private static final String EXTRA_COUNT = "count";
	private static final String EXTRA_MEMORY = "memory";

	private Context mContext;
	
	public Controller(Context context){
		mContext = context;
	}
	
	public void init(){
		WhiteListManager wlm = new WhiteListManager(mContext);
		wlm.initWhiteListDatabase();
		
		TrackEvent.initialize(mContext);
	}
	
	public void enterWhitelistActivity(){
		Intent intent = new Intent(mContext, PerfWhitelistActivity.class);
		mContext.startActivity(intent);
	}
	
	/**
	 * Each entry of the running-app map counts once and adds element [1] of its array to the
	 * memory total; two entries holding 30 and 20 there record count 2, memory 50, replacing the
	 * previous record.
	 */
	public void killProcess(){
		int count = 0, memory = 0;
		ActivityManager ac = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppManager runningAppManager = new RunningAppManager(mContext);
		HashMap<String, int[]> info = runningAppManager.getRunningAppInfo();
		Iterator<Map.Entry<String, int[]>> it = info.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, int[]> element = it.next();
			count ++;
			memory += element.getValue()[1];
			ac.killBackgroundProcesses(element.getKey());
		}
		recordSpeed(mContext, count, memory);
		
		TrackEvent.reportClickOneKeyEndTaskInShortcut(mContext);
	}
	
	/**
	 * 返回上一次加速的成绩
	 * @return {加速应用个数，释放内存}
	 */
	public int[] getKillingProcessResult(){
		// Before the first killProcess run neither key exists, so this yields {0, 0}.
		return getSpeedRecord(mContext);
	}
	
	private void recordSpeed(Context context, int count, int memory){
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Both values go in one edit, and commit writes them synchronously, so a read right after
		// killProcess sees the new pair.
		sp.edit().putInt(EXTRA_COUNT, count).putInt(EXTRA_MEMORY, memory).commit();
	}
	private int[] getSpeedRecord(Context context){
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		int count = sp.getInt(EXTRA_COUNT, 0);
		int memory = sp.getInt(EXTRA_MEMORY, 0);
		return new int[]{count, memory};
	}
}
