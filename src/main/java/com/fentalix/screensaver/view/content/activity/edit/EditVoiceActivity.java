/*
 * Fills the whole screen with a two-column list of choices; a tap picks a choice and closes the
 * screen.
 */
package com.fentalix.screensaver.view.content.activity.edit;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.view.content.adapter.VoiceGridAdapter;

import java.util.List;

/**
 * 编辑解锁铃音（classId "5"），两列
 */
public class EditVoiceActivity extends EditPartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createList("5"));
    }

    @Override
    ListAdapter createAdapter(ListView listView, String classId, List choices) {
        return new VoiceGridAdapter(this, null, choices, 2);
    }

    @Override
    int getColumns(ListView listView) {
        return 2;
    }

    @Override
    boolean onCellClick(ListView listView, List choices, int row, int column) {
        // The index is row*2+column, so row 3, column 1 is choice 7. The empty half of a short
        // last row gives an index past the end and is ignored.
        if (row * 2 + column >= choices.size()) {
            return false;
        }
        choose((ScreenAssembly) choices.get(row * 2 + column));
        return true;
    }
}
