/*
 * Keeps an ApplicationsInfo table of package names, each with a protected or unprotected state,
 * opened through PerformanceDatabaseHelper, and builds display lists from it. The table is seeded
 * once from installed apps that are in the launcher list, and those found in DemandAppManager's
 * not-kill or suggest-not-kill lists are marked protected. Single packages are then added one row
 * at a time, and user edits are written back as upserts. Each method opens its own helper and
 * database and closes both before returning, so no connection is held between calls.
 * getWhiteListApplicationInfo joins installed apps with the stored protected set, and
 * filterWhiteListApplicationInfo then splits that result by flag.
 */
package com.lenovo.safespeed.whitelist;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import com.lenovo.safespeed.db.PerformanceDatabaseHelper;
import com.lenovo.safespeed.util.AppCategory;
import com.lenovo.safespeed.util.DemandAppManager;
import com.lenovo.safespeed.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 白名单管理类
 *
 */
public class WhiteListManager {

	private Context mContext;
	
    private static final String TAG = "DataLayerManager";
    
    
    /**
     * Puts items with APP_PROTECTED state ahead of all others and treats two items of the same
     * kind as equal, so the stable Collections.sort keeps their original order within each group:
     * states [0,1,0,1] become [1,1,0,0].
     */
    private static final Comparator<WhiteListItem> MY_SORT_PROTECTED = new Comparator<WhiteListItem>() {
        @Override
        public int compare(WhiteListItem lhs, WhiteListItem rhs) {
            int ret = 0;
            if (lhs.getState() == WhiteListItem.APP_PROTECTED && rhs.getState() == WhiteListItem.APP_PROTECTED) {
                ret = 0;
            } else if (lhs.getState() == WhiteListItem.APP_PROTECTED) {
                ret = -1;
            } else if (rhs.getState() == WhiteListItem.APP_PROTECTED) {
                ret = 1;
            }
            return ret;
        }
    };
	
	public WhiteListManager(Context context) {
		mContext = context;
	}
	
	
	/**
     * 从数据库读取用户白名单
     *
     * @param inContext
     *            为传入的Context对象
     * @return ArrayList<String> 返回受保护应用的包名列表
     */
    public ArrayList<String> getUserWhiteList(Context inContext) {
        // Collects pkgName from every row whose state is APP_PROTECTED, opening the database
        // through mContext; returns an empty list when no row matches.
        ArrayList<String> whitelist = new ArrayList<String>();
		PerformanceDatabaseHelper dbh = new PerformanceDatabaseHelper(mContext);
		SQLiteDatabase db_r = dbh.getReadableDatabase();
		String sql = "SELECT * FROM ApplicationsInfo WHERE state = " + WhiteListItem.APP_PROTECTED;
		Cursor cursor = db_r.rawQuery(sql, null);
		if (cursor != null) {
    		// The do/while reads a row before its first moveToNext test, so this count check keeps
    		// it from touching an empty cursor.
    		if (cursor.getCount() > 0) {
    			cursor.moveToFirst();
        		do {
        			String packageName = cursor.getString(cursor.getColumnIndex("pkgName"));
        			whitelist.add(packageName);
        		} while (cursor.moveToNext());
    		}
    		cursor.close();
		}
		db_r.close();
		dbh.close();
		return whitelist;
    }
    
    
    /**
     * 将白名单写入到数据库
     */
	public void initWhiteListDatabase() {
		// Seeds the table only when it holds no rows; if any row exists the method just opens and
		// closes the database, so repeat calls keep the stored user choices.
		Log.i(TAG, System.currentTimeMillis() + "---> initWhiteListDatabase");
		PerformanceDatabaseHelper dbh = new PerformanceDatabaseHelper(mContext);
		SQLiteDatabase db_r = dbh.getReadableDatabase();
		String sql = "SELECT * FROM ApplicationsInfo";
		Cursor cursor = db_r.rawQuery(sql, null);
		if (cursor != null) {
    		if (cursor.getCount() == 0) {
    			Log.i(TAG, System.currentTimeMillis() + "---> initWhiteListDatabase...cursor.getCount() == 0");
    			db_r.beginTransaction();
    			
		        ArrayList<String> mWhiteListSuggestNotKill = DemandAppManager.getWhiteListSuggestNotKill();
		        ArrayList<String> mWhiteListNotKill = DemandAppManager.getWhiteListNotKill(mContext);
		        
		        AppCategory ac = new AppCategory(mContext);
				ArrayList<String> mAppInLauncher = ac.getInstalledAppInLauncher();
				PackageManager pm = mContext.getPackageManager();
				List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
				
		        // Only installed packages that are also in the launcher list get a row. For
		        // example, a launcher app in getWhiteListNotKill is stored with state 1, a
		        // launcher app in neither list with state 0, and a package absent from the
		        // launcher list gets no row.
		        for (ApplicationInfo applicationInfo : appInfos) {
		        	String pkgName = applicationInfo.packageName;
			        if(mAppInLauncher.contains(pkgName)){
			        	int state = WhiteListItem.APP_NONPROTECTED;
			            if (mWhiteListSuggestNotKill.contains(pkgName)
			                    || mWhiteListNotKill.contains(pkgName)) {
			                state = WhiteListItem.APP_PROTECTED;
			            }
			            ContentValues values = new ContentValues();
			            values.put("pkgName", pkgName);
			            values.put("state", state);
			            db_r.insert("ApplicationsInfo", null, values);
			        }
		        }
    			// Marking success before endTransaction commits all the inserts together;
    			// endTransaction without it would roll them back.
    			db_r.setTransactionSuccessful();
    			db_r.endTransaction();
    		}
    		cursor.close();
		}
		db_r.close();
		dbh.close();
	}
	
	
	/**
	 * Writes user choices: each key is a package name, and only element 0 of its int array is
	 * stored as the state. Each entry first updates matching rows and inserts only when none
	 * matched, so {"a":[1]} either sets an existing a row to 1 or adds it. All entries commit
	 * together; an exception reaches the finally block without success being marked, which rolls
	 * back every entry.
	 */
	public void updateWhiteListDatabase(HashMap<String, int[]> map) {
		PerformanceDatabaseHelper dbh = new PerformanceDatabaseHelper(mContext);
		SQLiteDatabase db_r = dbh.getWritableDatabase();
		db_r.beginTransaction();   
    	try {   
    		for (Map.Entry<String, int[]> entry : map.entrySet()) {
    			ContentValues values = new ContentValues();
    			values.put("pkgName", entry.getKey());
    			values.put("state", entry.getValue()[0]);
    			int affectedRow = db_r.update("ApplicationsInfo", values, 
    					"pkgName=?", new String[]{entry.getKey()});
    			if (affectedRow == 0) {
    				db_r.insert("ApplicationsInfo", null, values);
    			}
    		}
    		db_r.setTransactionSuccessful();   
    	} finally {   
    		db_r.endTransaction();   
    	}
    	db_r.close();
    	dbh.close();
	}
	
	
	/**
	 * Counts rows by loading all of them into a cursor; returns 0 when the query yields no cursor.
	 */
	private int getWhiteListDatabaseCount() {
		int ret = 0;
		PerformanceDatabaseHelper dbh = new PerformanceDatabaseHelper(mContext);
		SQLiteDatabase db_r = dbh.getReadableDatabase();
		String sql = "SELECT * FROM ApplicationsInfo";
		Cursor cursor = db_r.rawQuery(sql, null);
		if (cursor != null) {
			ret = cursor.getCount(); 
			cursor.close();
		}
		db_r.close();
		dbh.close();
		return ret;
	}


	/**
     * 将白名单写入到数据库
     */
	public void insertWhiteListDatabase(String pkgName) {
		// On an empty table this runs the full seeding instead, which covers pkgName only if it is
		// in the launcher list at that moment. Otherwise it inserts one row with state 1 when the
		// package is in either not-kill list, else 0, inside its own transaction that is ended in
		// finally.
		Log.i(TAG, System.currentTimeMillis() + "---> insertApplication");
		if (getWhiteListDatabaseCount() == 0) {
			initWhiteListDatabase();
		} else {
			ArrayList<String> mWhiteListSuggestNotKill = DemandAppManager.getWhiteListSuggestNotKill();
	        ArrayList<String> mWhiteListNotKill = DemandAppManager.getWhiteListNotKill(mContext);
	        int state = WhiteListItem.APP_NONPROTECTED;
	        if (mWhiteListSuggestNotKill.contains(pkgName)
	                || mWhiteListNotKill.contains(pkgName)) {
	            state = WhiteListItem.APP_PROTECTED;
	        }
	        PerformanceDatabaseHelper dbh = new PerformanceDatabaseHelper(mContext);
			SQLiteDatabase db_r = dbh.getWritableDatabase();
			db_r.beginTransaction();   
	    	try {   
	    		ContentValues values = new ContentValues();
	            values.put("pkgName", pkgName);
	            values.put("state", state);
	            db_r.insert("ApplicationsInfo", null, values);
	    		db_r.setTransactionSuccessful();   
	    	} finally {   
	    		db_r.endTransaction();   
	    	}
	    	db_r.close();
	    	dbh.close();
		}
        
	}
	
	
	
	/**
	 * 通过白名单对象，获取白名单信息列表；并根据系统，第三方应用分类
	 * @return WhiteListItem list
	 */
	public ArrayList<WhiteListItem> getWhiteListApplicationInfo() {
        // Lists installed apps that are in the launcher list but not in DemandAppManager's
        // high-level list, loading each label and icon. State comes from the stored protected set,
        // so a launcher app with no table row shows as unprotected, and a stored package that is
        // no longer installed is not listed.
        ArrayList<WhiteListItem> list = new ArrayList<WhiteListItem>();
        PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
        
        AppCategory ac = new AppCategory(mContext);
		ArrayList<String> mAppInLauncher = ac.getInstalledAppInLauncher();
		ArrayList<String> mLenovoHighLevel = DemandAppManager.getLenovoHighLevelPkg(mContext);
		ArrayList<String> mProtectedApps = getUserWhiteList(mContext);
		
		for (ApplicationInfo applicationInfo : appInfos) {
        	String pkgName = applicationInfo.packageName;
        	if(mAppInLauncher.contains(pkgName) && !mLenovoHighLevel.contains(pkgName)){
    			// Appending an empty string turns the loaded CharSequence label into a String.
    			String appName = applicationInfo.loadLabel(pm) + "";
    			Bitmap appIcon = Utils.drawableToBitmap(applicationInfo.loadIcon(pm));
    			// A set FLAG_SYSTEM bit gives APP_SYSTEM (1); otherwise the flag is APP_3PARTY
    			// (0).
    			int flag = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) > 0) ? 
    					WhiteListItem.APP_SYSTEM : WhiteListItem.APP_3PARTY;
    			
    			int state = mProtectedApps.contains(pkgName) ? WhiteListItem.APP_PROTECTED
                        : WhiteListItem.APP_NONPROTECTED;
	            WhiteListItem item = new WhiteListItem(pkgName, flag, state);
	            item.setLableAndIcon(appName, appIcon);
	            list.add(item);
    		}
        }
        return list;
    }

    /**
     * 通过白名单对象，获取白名单信息列表；并根据系统，或者第三方应用分类
     * 
     * @param list
     *            WhiteListItem list列表
     * @param flag
     *            过滤标志
     */
    public ArrayList<WhiteListItem> filterWhiteListApplicationInfo(ArrayList<WhiteListItem> list, int flag) {
        // Returns a new list of the items whose flag equals the argument, with protected items
        // first; the input list is left unchanged, and both lists share the same item objects.
        ArrayList<WhiteListItem> mList = new ArrayList<WhiteListItem>();
        for (WhiteListItem item : list) {
            if (item.getFlag() == flag) {
                mList.add(item);
            }
        }
        // 执行排序
        Collections.sort(mList, MY_SORT_PROTECTED);
        return mList;
    }
	
	
	/**
	 * 获取不杀和建议不杀的应用
	 * @return 应用包名列表
	 */
	public ArrayList<String> getDemandSuggestWhiteList(){
		// Combines the not-kill list followed by the suggest-not-kill list, so a package in both
		// appears twice. addAll copies the references into the new list, so clearing the two
		// source lists afterwards leaves the result intact.
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> mAppNotKill = DemandAppManager.getWhiteListNotKill(mContext);
		ArrayList<String> mAppSuggestNotKill = DemandAppManager.getWhiteListSuggestNotKill();
		list.addAll(mAppNotKill);
		list.addAll(mAppSuggestNotKill);
		mAppNotKill.clear();
		mAppSuggestNotKill.clear();
		return list;
	}

}
