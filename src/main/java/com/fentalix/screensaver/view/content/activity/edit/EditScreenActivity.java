/*
 * Shared editor for thumbnail-grid components: subclasses supply only the class id. The list fills
 * a weighted slot in root, so subclasses can add more views below it. Cell 0 opens the default
 * editor, cell 1 holds the recommend item when there is one, and the cells after those map to
 * choices.
 */
package com.fentalix.screensaver.view.content.activity.edit;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calranix.order.AppUtil;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.content.editor.ScreenEditorManager;
import com.fentalix.screensaver.view.content.adapter.ScreenGridAdapter;

import java.util.List;

/**
 * 缩略图列表（ScreenGridAdapter）的组件编辑：第一格是DIY，有推荐项时第二格是推荐
 */
abstract class EditScreenActivity extends EditPartActivity {

    /**
     * Kept in a field so subclasses can add more weighted views below the first list.
     */
    LinearLayout root;

    abstract String getClassId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createList(getClassId()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    // 三列，推荐项是锁屏自带的这类组件
    @Override
    ListAdapter createAdapter(ListView listView, String classId, List choices) {
        ScreenGridAdapter adapter = new ScreenGridAdapter(this, listView,
                ScreenEditorManager.getInstance().findThemeAssembly(classId), choices, 3) {
        };
        // Fits three items across the screen width less 34dp of margins, with a height 5/3 of the
        // width. Example: 1080 px wide, with 34dp being 102 px at density 3, gives (1080-102)/3 =
        // 326 wide and 326*5/3 = 543 high.
        adapter.setItemWidth((adapter.getScreenWidth() - AppUtil.dipToPx(this, 34F)) / 3);
        adapter.setItemHeight(adapter.getItemWidth() * 5 / 3);
        return adapter;
    }

    @Override
    int getColumns(ListView listView) {
        return ((ScreenGridAdapter) listView.getAdapter()).getColumnCount();
    }

    @Override
    boolean onCellClick(ListView listView, List choices, int row, int column) {
        ScreenGridAdapter adapter = (ScreenGridAdapter) listView.getAdapter();
        // Subtracts the leading cells: DIY only (1), or DIY and recommend (2). Example with a
        // recommend item: row 1, column 0 gives 3+0-2 = 1, which is choices[1].
        int index = row * adapter.getColumnCount() + column - (adapter.getRecommendAssembly() == null ? 1 : 2);
        // Must stay before the -1 test, because with no recommend item this cell also gives -1.
        if (row == 0 && column == 0) {
            ScreenEditorManager.openDefaultEditor(this);
            return false;
        }
        if (index == -1) {
            choose(adapter.getRecommendAssembly());
            return true;
        }
        // Empty cells at the end of the last row fall past the list and are ignored.
        if (index >= choices.size()) {
            return false;
        }
        choose((ScreenAssembly) choices.get(index));
        return true;
    }
}
