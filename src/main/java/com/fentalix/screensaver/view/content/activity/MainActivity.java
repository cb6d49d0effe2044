package com.fentalix.screensaver.view.content.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 启动界面：一个入口列表，每个入口打开应用的一个顶层界面
 */
public class MainActivity extends ListActivity {

    /** 入口标题 */
    static final String[] TITLES = {
            "积分兑换",
    };
    /** 入口对应的界面 */
    static final Class<?>[] SCREENS = {
            com.calranix.order.ExchangeActivity.class,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TITLES));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(this, SCREENS[position]));
    }
}
