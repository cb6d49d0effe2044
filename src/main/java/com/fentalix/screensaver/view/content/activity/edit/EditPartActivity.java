/*
 * Base screen for editing one component class. createList loads the choices for a class id on a
 * background thread, then binds a subclass adapter on the UI thread; each row of that adapter
 * holds several cells. Clicks arrive per row, so the column is worked out from the last touch x.
 * The subclass maps row and column to a choice, usually by calling choose, and its return value
 * decides whether the screen closes.
 */
package com.fentalix.screensaver.view.content.activity.edit;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.content.editor.ScreenEditorManager;

import java.util.List;

/**
 * 编辑锁屏的一类组件：从商店取得可选项，以多列列表显示，点一项就换上它
 * （extras：whichindex 组件在总览中的位置，resourceid 锁屏id）
 */
abstract class EditPartActivity extends Activity {
    /**
     * Last touch x on any list, written by the touch listener before the row click fires.
     */
    private float touchX;

    // 列表适配器
    abstract ListAdapter createAdapter(ListView listView, String classId, List choices);

    // 点中第row行第column列；返回true表示编辑结束
    abstract boolean onCellClick(ListView listView, List choices, int row, int column);

    abstract int getColumns(ListView listView);

    final ListView createList(final String classId) {
        final ListView listView = new ListView(this);
        // Returns false so the ListView still handles the touch and raises its item click.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = event.getX();
                return false;
            }
        });
        // Loading runs off the UI thread, and both outcomes go back through runOnUiThread because
        // views may only be touched there. The list is returned empty and filled once loading
        // ends.
        new Thread() {
            @Override
            public void run() {
                try {
                    final List choices = ScreenEditorManager.getInstance().loadChoices(EditPartActivity.this, classId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bind(listView, classId, choices);
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EditPartActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
        return listView;
    }

    private void bind(final ListView listView, String classId, final List choices) {
        listView.setAdapter(createAdapter(listView, classId, choices));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: width 1080, 3 columns, touch at x 800 gives 800*3/1080 = 2.2, which
                // truncates to column 2. Math.max keeps a zero width from dividing by zero.
                int column = (int) (touchX * getColumns(listView) / Math.max(1, parent.getWidth()));
                if (onCellClick(listView, choices, position, column)) {
                    finish();
                }
            }
        });
    }

    // 换上选中的组件
    final void choose(ScreenAssembly assembly) {
        ScreenEditorManager.getInstance().choose(this, assembly);
    }
}
