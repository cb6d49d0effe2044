/*
 * Stacks two lists, each with weight 1 so they split the height: the inherited skin grid, and an
 * outline list with class id "6". Each list gets its own adapter, so getColumns and onCellClick
 * tell the two apart by adapter type. A broadcast receiver refreshes the outline list for as long
 * as the activity lives.
 */
package com.fentalix.screensaver.view.content.activity.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.content.editor.ScreenEditorManager;
import com.fentalix.screensaver.view.content.adapter.DiyScreenGridAdapter;
import com.fentalix.screensaver.view.content.adapter.OutlineAdapter;

import java.util.List;

/**
 * 编辑密码皮肤（classId "4"），下面是密码轮廓（classId "6"）的列表
 */
public class EditSkinActivity extends EditScreenActivity {
    private ListView outlines;
    // 轮廓的文件写好、选择记下后，勾选标记移到新选的轮廓上
    private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter is set only after loading ends, so a broadcast can arrive before it
            // exists.
            if (outlines.getAdapter() != null) {
                ((OutlineAdapter) outlines.getAdapter()).notifyDataSetChanged();
            }
        }
    };

    @Override
    String getClassId() {
        return "4";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outlines = createList("6");
        root.addView(outlines, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver leaks or unregisterReceiver throws.
        registerReceiver(changeReceiver, new IntentFilter("edit_allview_change"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(changeReceiver);
        super.onDestroy();
    }

    @Override
    ListAdapter createAdapter(ListView listView, String classId, List choices) {
        if (classId.equals("6")) {
            return new OutlineAdapter(this, listView, choices, 3);
        }
        return new DiyScreenGridAdapter(this, listView, ScreenEditorManager.getInstance().findThemeAssembly(classId), choices, 3);
    }

    @Override
    int getColumns(ListView listView) {
        // The outline list always has 3 columns; the skin list asks its adapter instead.
        return listView.getAdapter() instanceof OutlineAdapter ? 3 : super.getColumns(listView);
    }

    // 选轮廓后留在本页
    @Override
    boolean onCellClick(ListView listView, List choices, int row, int column) {
        if (!(listView.getAdapter() instanceof OutlineAdapter)) {
            return super.onCellClick(listView, choices, row, column);
        }
        // The outline index is row*3+column, so row 1, column 2 gives 5. Cells past the end of
        // choices are ignored.
        if (row * 3 + column < choices.size()) {
            choose((ScreenAssembly) choices.get(row * 3 + column));
        }
        return false;
    }
}
