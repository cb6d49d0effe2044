/*
 * Builds a screen entirely from intent extras. A web view fills the space above a button, and the
 * title comes from the extras. Tapping the button launches the app named by goToApp through
 * AppUtil.
 */
package com.fentalix.tool.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calranix.order.AppUtil;

/**
 * 应用内网页：标题 title，显示 showUri，底部按钮 goToText 打开应用 goToApp
 */
public class LFWebActivity extends Activity implements View.OnClickListener {

    private String goToApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("title"));
        goToApp = extras.getString("goToApp");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(this);
        webView.loadUrl(extras.getString("showUri"));
        // Height 0 with weight 1 lets the web view take all the height the button leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button goToButton = new Button(this);
        goToButton.setText(extras.getString("goToText"));
        goToButton.setOnClickListener(this);
        layout.addView(goToButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // goToApp is read once in onCreate, so every tap launches the same target.
        startActivity(AppUtil.getLaunchIntent(this, goToApp));
    }
}
