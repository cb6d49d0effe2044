/*
 * Offers to install a previously downloaded APK once a fixed calendar cutoff has passed and a
 * companion package, checked by name, is not installed. updateFullVersion does the date and
 * package checks. intallFullVerson then reads the saved APK path from the default shared
 * preferences and limits the prompt with a stored timestamp.
 */
package com.lenovo.safespeed.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lenovo.lps.sus.download.ApkFileProvider;
import com.lenovo.safespeed.util.ResourcesUtil;

import java.io.File;
import java.util.Calendar;

public class UpdateFullVersion {
	private Context mContext;
	private ResourcesUtil resUtil;
	private SharedPreferences sp;
	public static final int UPDATE_NOW_DIALOG = 11;
	
	public UpdateFullVersion(Context context) {
		mContext = context;
		resUtil = new ResourcesUtil(mContext);
	};
	
	public void updateFullVersion(){
		
		long time =System.currentTimeMillis(); 
	    Calendar nowCalendar= Calendar.getInstance(); 
	    nowCalendar.setTimeInMillis(time);
        Calendar mCalendar = Calendar.getInstance();  
        mCalendar.set(2013, 12, 1);
        
		boolean safeExists;
	    if(nowCalendar.after(mCalendar)){
	    	try {
				// Throws NameNotFoundException when the package is absent; that is the only path
				// that sets safeExists to false.
				mContext.getPackageManager().getApplicationInfo("com.lenovo.safecenter", 0);
				safeExists = true;
			} catch (PackageManager.NameNotFoundException e1) {
				safeExists = false;
				e1.printStackTrace();					
			}
	        Log.i("sus",  "safeExists..."+ safeExists);	
			if(!safeExists){
				intallFullVerson();
			} 
	    }          
	}
	
	private void intallFullVerson() {
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		// An empty stored path gives a File that does not exist, so no prompt is shown.
		File file = new File(sp.getString("update_apk_path", ""));
		if (file.exists()) {
			long lastTimeStamp = sp.getLong(
					"lesafe_install_dialog_timestamp", 0);
			Log.d("sus", "lesafe_install_dialog_timestamp = "
					+ lastTimeStamp);
			long currentTimeStamp = System.currentTimeMillis();
			// show the install prompt at most once a day
			long dailyentTimeStamp = 24 * 60 * 60 * 1000;
			// A timestamp of 0 means the prompt was never shown. For example, if it was last shown
			// 23 hours ago, no prompt appears.
			if (currentTimeStamp - lastTimeStamp >= dailyentTimeStamp
					|| lastTimeStamp == 0) {
				// The timestamp is saved before the installer starts, so the day's prompt counts
				// even if the user dismisses it.
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("lesafe_install_dialog_timestamp",
						currentTimeStamp);
				editor.commit();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(
						ApkFileProvider.getUri(mContext, file),
						"application/vnd.android.package-archive");
				// NEW_TASK lets a non-activity context start the installer, and the read grant
				// lets it open the content URI.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				mContext.startActivity(i);
			}
		}
	}

}
