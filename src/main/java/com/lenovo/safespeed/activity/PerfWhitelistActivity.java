/*
 * Shows installed apps in an expandable list split into user and system groups, where tapping a
 * row flips the app between protected and unprotected. A worker thread prepares the whitelist
 * database and builds the groups, then hands them to mHandler on the main thread, which hides the
 * progress bar and either expands the groups or shows the empty layout. Toggles only collect in
 * mUpdateMap until saveAndBack writes them to the database, from the title back button or the back
 * key. The title settings button launches a fixed external app if it is installed, and otherwise
 * opens a download page in the browser.
 */
package com.lenovo.safespeed.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.safespeed.update.UpdateFullVersion;
import com.lenovo.safespeed.util.ResourcesUtil;
import com.lenovo.safespeed.util.TrackEvent;
import com.lenovo.safespeed.whitelist.WhiteListItem;
import com.lenovo.safespeed.whitelist.WhiteListManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PerfWhitelistActivity extends Activity implements View.OnClickListener {
	private final static String TAG="PerfWhitelist";
	
	private static final int MSG_HIDDEN_PROGRESS_BAR = 1;
	
	private WhiteListManager mWhiteListManage;
	private ResourcesUtil resUtil;
	private ArrayList<ArrayList<WhiteListItem>> listGroup;
	private ArrayList<WhiteListItem> listSystem;
	private ArrayList<WhiteListItem> list3Party;
	/**
	 * Package names that get a suggestion hint on their row while they are unprotected.
	 */
	private ArrayList<String> whitelistSuggestNotKill;
	/**
	 * Pending changes keyed by package name, each a one-element array holding the target state;
	 * only packages toggled an odd number of times since loading are present.
	 */
	private HashMap<String, int[]> mUpdateMap;
	
	private ExpandableListView expandableListView;
	private ExpandableListAdapter adapter;
	private LinearLayout progressBar;
	
	/**
	 * A no-argument Handler binds to the looper of the thread building the activity, the main
	 * thread, so this code may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_HIDDEN_PROGRESS_BAR:
				progressBar.setVisibility(View.GONE);
				// Group order is user apps first, then system apps, with empty groups left out by
				// initApps.
				listGroup = (ArrayList<ArrayList<WhiteListItem>>) msg.obj;
				if(listGroup.size() == 0){
					LinearLayout ll = (LinearLayout)findViewById(resUtil.get("layout_empty", "id"));
					ll.setVisibility(View.VISIBLE);
				}else{
					// Every group is expanded so the rows show without tapping the headers.
					for(int i= 0; i < listGroup.size(); i++){
						expandableListView.expandGroup(i);
					}
					
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resUtil = new ResourcesUtil(this);

		//开启进度条
		setContentView(resUtil.get("rf_perf_white_list", "layout"));
		findTitle();
		findView();
		progressBar.setVisibility(View.VISIBLE);
		
		mWhiteListManage = new WhiteListManager(this);
		// Empty lists let the adapter report zero groups until the worker thread delivers the real
		// data.
		listGroup = new ArrayList<ArrayList<WhiteListItem>>();
		listSystem = new ArrayList<WhiteListItem>();
		list3Party = new ArrayList<WhiteListItem>();
		
		whitelistSuggestNotKill = mWhiteListManage.getDemandSuggestWhiteList();
		mUpdateMap = new HashMap<String, int[]>();
		
		adapter= new ExpandableListAdapter(this);
		expandableListView.setGroupIndicator(null);    //消除自带的箭头
		expandableListView.setAdapter(adapter);
		
		initLoad();
		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				WhiteListItem item;
				// The group is matched by the position of list3Party in listGroup; when the user
				// group is absent, indexOf returns -1 and every group is read as system apps.
				if(groupPosition==listGroup.indexOf(list3Party)){
					item = list3Party.get(childPosition);
				}else{
					item = listSystem.get(childPosition);
				}
				int toState = item.getState()==WhiteListItem.APP_PROTECTED?WhiteListItem.APP_NONPROTECTED:WhiteListItem.APP_PROTECTED;//0-表示整个应用没被加到白名单中，1-表示应用被加到白名单中
				item.setState(toState);
				String pkgName = item.getPkgName();
				// The tapped row is updated through its holder instead of refreshing the adapter.
				AppViewHolder vh = (AppViewHolder) v.getTag();
				vh.appSele.setChecked(toState==WhiteListItem.APP_PROTECTED);
				if(whitelistSuggestNotKill.contains(pkgName)){
					vh.appSuggest.setVisibility(toState==WhiteListItem.APP_PROTECTED?View.INVISIBLE:View.VISIBLE);
				}
				
				// A second toggle of the same package cancels the first: protect then unprotect
				// removes the entry, so nothing is written for it.
				if (mUpdateMap.get(pkgName)!=null) {
					mUpdateMap.remove(pkgName);
				} else {
					mUpdateMap.put(pkgName, new int[] {toState});
				}
				
				// Returning false reports the click as not consumed.
				return false;
			}
			
		});
		
		UpdateFullVersion update = new UpdateFullVersion(this);
		update.updateFullVersion();

	}
	
	private void findTitle(){
		findViewById(resUtil.get("title_back","id")).setOnClickListener(this);
		TextView titleTxt = (TextView) findViewById(resUtil.get("txt_title","id"));
		titleTxt.setText(resUtil.get("title_hlmd","string"));
		TextView titleSet = (TextView) findViewById(resUtil.get("title_set","id"));
		titleSet.setOnClickListener(this);
	}
	
	private void findView(){
	  	progressBar = (LinearLayout) findViewById(resUtil.get("progress_bar", "id"));
		expandableListView = (ExpandableListView) findViewById(resUtil.get("expandableListView","id"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TrackEvent.trackResume(this);
	}
	
	/**
	 * Database setup and app loading run off the main thread; the result returns through mHandler
	 * so only the main thread touches the views.
	 */
	private void initLoad(){
		new Thread(){
			public void run() {
				mWhiteListManage.initWhiteListDatabase();
				//获取应用列表 并初始化
				ArrayList<ArrayList<WhiteListItem>> apps = initApps();
				
				Message msg = mHandler.obtainMessage(MSG_HIDDEN_PROGRESS_BAR, apps);
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * The list3Party and listSystem fields are reassigned here on the worker thread, and the
	 * adapter and click listener read them afterwards.
	 */
	private ArrayList<ArrayList<WhiteListItem>> initApps(){
		ArrayList<ArrayList<WhiteListItem>> mList = new ArrayList<ArrayList<WhiteListItem>>();
		ArrayList<WhiteListItem> listAll = mWhiteListManage.getWhiteListApplicationInfo();
		list3Party = mWhiteListManage.filterWhiteListApplicationInfo(listAll, WhiteListItem.APP_3PARTY);
		listSystem = mWhiteListManage.filterWhiteListApplicationInfo(listAll, WhiteListItem.APP_SYSTEM);
		
		if(list3Party.size()!=0){
			mList.add(list3Party);
		}
		if(listSystem.size()!=0){
			mList.add(listSystem);
		}
		
		return mList;
	}
	
	@Override
	public void onPause(){
		TrackEvent.trackPause(this);
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == resUtil.get("title_back", "id")) {
			saveAndBack();
		} else if(v.getId() == resUtil.get("title_set", "id")){
			// With the package present its start screen opens; otherwise the download page opens
			// and a download event is reported.
			if (isApplicationInstalled(this, "com.lenovo.safecenter")) {
				enterLeSafe(this);
			} else {
				startBrowser(this);
				TrackEvent.reportDownload(this);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndBack();
    	}
		return super.onKeyDown(keyCode, event);
	}
	
	private void saveAndBack() {
		// Pending toggles reach the database only on this path; leaving the screen any other way
		// drops them.
		mWhiteListManage.updateWhiteListDatabase(mUpdateMap);
		finish();
	}
    
    private boolean isApplicationInstalled(Context context, String pkgName) {  
        PackageManager packageManager = context.getPackageManager();
        boolean isApplicationInstalled = false;
        try {
			// A missing package throws NameNotFoundException, which leaves the result false.
			isApplicationInstalled = packageManager.getApplicationInfo(pkgName,
					PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES) != null;
		} catch (PackageManager.NameNotFoundException e) {
		}
        return isApplicationInstalled;
    }
    
    private void startBrowser(final Context context) {
		try {
			Uri uri = Uri.parse("http://downloads.example/adpserver/DLBIDFS?ds=14010_8785635&rt=POL");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);	
			
			// The application id extra lets the browser reuse the window it opened for this app.
			intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// No activity can handle the view intent, so a short toast is shown instead.
			Toast.makeText(context, resUtil.get("no_browser","string"), Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}
    
    private void enterLeSafe(final Context context) {
    	Intent i = new Intent();
        i.setComponent(new ComponentName("com.lenovo.safecenter",
                "com.lenovo.safecenter.MainTab.SplashActivity"));
        // NEW_TASK with CLEAR_TASK starts the target in its own task and clears any activities
        // already in that task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }
	
	/**
	 * Reads the activity's listGroup, list3Party and listSystem fields directly, using the same
	 * indexOf rule as the click listener to map a group position to a list.
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		
		public ExpandableListAdapter(Context context) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if(groupPosition==listGroup.indexOf(list3Party)){
				return list3Party.get(childPosition);
			}else{
				return listSystem.get(childPosition);
			}
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which the adapter reports as stable.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			Log.i(TAG, "...getChildView()");
			final AppViewHolder holder;
			// Rows are recycled, and the holder in the tag avoids repeated view lookups.
			if (convertView == null) {
				convertView = inflater.inflate(resUtil.get("list_checkbox_item_other","layout"), null);
				holder = new AppViewHolder();
				
				holder.appName = (TextView) convertView.findViewById(resUtil.get("title","id"));
				holder.appIcon = (ImageView) convertView.findViewById(resUtil.get("icon","id"));
				holder.appSuggest = (TextView) convertView.findViewById(resUtil.get("textSuggest","id"));
				holder.appSele = (CheckBox) convertView.findViewById(resUtil.get("checkboxWidget","id"));
				holder.appSele.setButtonDrawable(resUtil.get("assist_selector_checkbox", "drawable"));
				
				convertView.setTag(holder);
			} else {
				holder = (AppViewHolder) convertView.getTag();
			}
			
			WhiteListItem item;
			if(groupPosition==listGroup.indexOf(list3Party)){
				item = list3Party.get(childPosition);
			}else{
				item = listSystem.get(childPosition);
			}
			holder.appName.setText(item.getAppLable());
			holder.appIcon.setImageBitmap(item.getAppIcon());
			holder.appSele.setChecked(item.getState()==WhiteListItem.APP_PROTECTED);

			// The hint appears only for suggested packages that are currently unprotected;
			// recycled rows are reset to hidden otherwise.
			if(whitelistSuggestNotKill.contains(item.getPkgName())) {
        		holder.appSuggest.setVisibility(item.getState()==WhiteListItem.APP_PROTECTED?View.INVISIBLE:View.VISIBLE);
        	} else {
        		holder.appSuggest.setVisibility(View.INVISIBLE);
        	}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if(groupPosition==listGroup.indexOf(list3Party)){
				return list3Party.size();
			}else{
				return listSystem.size();
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			return listGroup.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return listGroup.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			AppViewHolder holder;
			if(convertView == null){
				holder = new AppViewHolder();
				convertView =  inflater.inflate(resUtil.get("list_checkbox_item_title","layout"), null);
				
				holder.appName = (TextView) convertView.findViewById(resUtil.get("title","id"));
				convertView.setTag(holder);
			}else{
				holder = (AppViewHolder) convertView.getTag();
			}
			
			// The header shows the group size, for example "系统应用（12）" for twelve system apps; any
			// group that is not the system list is labelled as user apps.
			if(groupPosition == listGroup.indexOf(listSystem)){
				holder.appName.setText("系统应用（"+listSystem.size()+"）");
			}else{
				holder.appName.setText("用户应用（"+list3Party.size()+"）");
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	
	/**
	 * Caches the views of one row; group headers fill in only appName.
	 */
	class AppViewHolder{
		private ImageView appIcon;
		private TextView appName;
		private TextView appSuggest;
		private CheckBox appSele;
	}
		
}
