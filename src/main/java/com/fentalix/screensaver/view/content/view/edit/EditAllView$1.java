package com.fentalix.screensaver.view.content.view.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.content.adapter.AllItemsAdapter;

// 换了组件，刷新总览
class EditAllView$1
        extends BroadcastReceiver {

    EditAllView$1(EditAllView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (view.gridView != null && view.gridView.getAdapter() != null) {
            ((AllItemsAdapter) view.gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    EditAllView view;
}
