/*
 * Handles network-change broadcasts. When the companion package is missing and the reported
 * network reaches CONNECTED on an available non-2G connection, it starts the LeSafeDownLoadApk
 * service to fetch the APK.
 */
package com.lenovo.safespeed.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

public class WifiConnectedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean safeExists;
		try {
			context.getPackageManager().getApplicationInfo("com.lenovo.safecenter", 0);
			safeExists = true;
		} catch (PackageManager.NameNotFoundException e1) {
			safeExists = false;
			e1.printStackTrace();					
		}
		if(!safeExists){
			Log.i("sus",  "WifiConnectedReceiver intent=" + intent.getAction());		
			Bundle bundle = intent.getExtras();
			if(bundle != null){
	            // A bundle without EXTRA_NETWORK_INFO leaves netinfo null before getDetailedState
	            // is called.
	            NetworkInfo netinfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
	            NetworkInfo.DetailedState state = netinfo.getDetailedState();
	            if (state == NetworkInfo.DetailedState.CONNECTED) {
	            	boolean netCon = WflUtils.isNetworkAvailable(context);
	            	// WflUtils checks availability and excludes 2G, so downloads start only on
	            	// faster links.
	            	if (netCon && !WflUtils.isMobile2GNetwork(context)) {
	        			Intent updateLesafeIntent = new Intent(context, LeSafeDownLoadApk.class);
	        			context.startService(updateLesafeIntent);
	        		}
	            }
			}
		}
	}

}
