package com.fentalix.screensaver.view.content.view.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.screensaver.view.content.adapter.AllItemsAdapter;
import com.fentalix.tool.ResourceUtil;

class EditAllView$2
        extends BroadcastReceiver {

    EditAllView$2(EditAllView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.showContent();
        if (intent.getAction().equals("screen_deitor_finish")) {
            if ((view.gridView != null)
                    && (view.gridView.getAdapter() != null)
            ) {
                ((AllItemsAdapter) view.gridView.getAdapter()).notifyDataSetChanged();
                view.findViewById(ResourceUtil.getViewId(view.getContext(), "edit_all_noticetext")).setVisibility(View.VISIBLE);
            }
            String moudle = view.getResources().getString(ResourceUtil.getStringId(view.getContext(), "module_edit"));
            String edit_passwordskin = view.getResources().getString(ResourceUtil.getStringId(view.getContext(), "edit_passwordskin"));
            String edit_enter = view.getResources().getString(ResourceUtil.getStringId(view.getContext(), "edit_enter"));
            DataCollector.getInstance(view.getContext()).recordEvent(moudle, edit_passwordskin, edit_enter);
            Log.d("ceshi", "进入编辑界面统计");
        } else {
            if (intent.getAction().equals("screen_deitor_error")) {
                if ((view.gridView != null)
                        && (view.gridView.getAdapter() != null)
                ) {
                    new ReloadDialog(this, view.getContext(), "提醒",
                            "加载失败，是否重新加载", "重新加载", "取消").showPrompt();
                }
            }
        }
    }

    EditAllView view;
}
