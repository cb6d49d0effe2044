/*
 * Base for page pieces that an activity drives by calling these lifecycle methods itself;
 * subclasses override the hooks they need and supply getIntent.
 */
package com.baidu.searchsdk.search.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 不依附于 android.app.Fragment 的页面片段：宿主把生命周期转给它
 */
public abstract class BaseFragment {

    protected Activity activity;

    public BaseFragment(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        // onCreate runs from the constructor, before subclass field initializers, so an override
        // must not rely on subclass fields being set.
        onCreate(savedInstanceState);
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    protected abstract Intent getIntent();
}
