/*
 * Hosts the search screen. On first creation it stores the application context in SearchConfig and
 * adds a MainFragment tagged "Main" over the content area. Later browser intents and the back key
 * are routed to that fragment by looking it up by tag.
 */
package com.baidu.searchsdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.searchsdk.utility.Utility;
import com.baidu.searchsdk.widget.TargetView;

/**
 * 搜索SDK的宿主：放着标签为 "Main" 的 MainFragment，接收浏览器 intent
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchConfig.appContext = getApplicationContext();
        // When there is a saved state, the fragment manager restores the existing fragment, so
        // adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MainFragment(), "Main").commit();
            // The transaction runs at once, so findFragmentByTag("Main") finds the fragment
            // immediately afterwards.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, matching what the fragment is
        // asked to load.
        setIntent(intent);
        MainFragment fragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("Main");
        if (fragment != null && Utility.resolveTargetView(intent) == TargetView.BROWSER) {
            fragment.startBrowser(intent);
        }
    }

    /** 返回键交给浏览页：有上一页时后退，没有时关闭 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MainFragment fragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("Main");
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
