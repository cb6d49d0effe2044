/*
 * Abstract base for desk detail screens. On creation it reads the resource type from the saved
 * state when the activity is being restored, and from the launching intent's extras otherwise. It
 * then creates a Wi-Fi tool whose network listener is a WifiCallback bound to this activity. That
 * tool lives from onCreate until onDestroy, where it is released.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Bundle;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.WifiTool;
import com.fentalix.screensaver.view.content.view.ToastHelper;
import com.fentalix.tool.view.BaseDetailDaActivity;

public abstract class BaseDeskDetail extends BaseDetailDaActivity{
   
    protected boolean resourceLoaded;//资源是否加载完毕
    
    /**
     * Subclasses supply their content setup here; no code in this class calls it.
     */
    protected abstract void intiContent();
    /**
     * Read from the comResourceType key. When the value equals "-2", onCreate also reads the
     * com.spdetail.init flag from the intent extras.
     */
    private String resourceType;
    
	private WifiTool wifiTool;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        // Saved state is checked before the intent, so a recreated activity keeps the type it was
        // saved with instead of the one it was first launched with.
        if(savedInstanceState != null){
            savedInstanceState.getInt("comResourcePosition");
            resourceType = savedInstanceState.getString("comResourceType");
            savedInstanceState.getString("com.from.class");
            savedInstanceState.getBoolean("comfromentrance",false);
            savedInstanceState.getBoolean("load_resource_over",false);
            savedInstanceState.getString("searchValues");
            
        }else if(b != null){
            resourceType = b.getString("comResourceType");
            b.getInt("comResourcePosition",0);
            b.getString("com.from.class");
            b.getString("comfromentrance");
            b.getString("searchValues");
            b.getBoolean("load_resource_over",false);
        }
        if(resourceType.equals("-2")){
            getIntent().getExtras().getBoolean("com.spdetail.init",false);
        }
        getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();
        AppUtil.getNetworkType(this);
        getSharedPreferences("product_save_xml", MODE_PRIVATE);
		new DetailPageAdapter(this,this);

      //获取NotificationManager实例 
		getSystemService(NOTIFICATION_SERVICE);
		new ToastHelper();

		// The listener is bound to this activity, so the tool is created after super.onCreate and
		// must be released in onDestroy.
		wifiTool = new WifiTool(this);
		wifiTool.setNetworkListener(new WifiCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    	// wifiTool is only assigned in onCreate, so this call relies on onCreate having completed.
    	wifiTool.release();
    }
}
