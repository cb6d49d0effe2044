/*
 * Checks LoadNextListView over 40 rows, each a horizontal row of three equal cells 60 pixels tall.
 * Its load-next listener must stay quiet while only the first rows are shown and must fire once
 * the last row is selected. For a tap, the x position picks the cell, and the item click listener
 * receives that cell index together with the row position.
 */
package com.fentalix.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.view.tools.view.ItemClickListener;
import com.fentalix.view.tools.view.LoadNextListView;
import com.fentalix.view.tools.view.OnLoadNextListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Rows of three cells: the next page is asked for only at the end; a tap maps to (cell, row). */
@RunWith(RobolectricTestRunner.class)
public class LoadNextListViewTest {

    /**
     * Counts loadNext calls; the test only tells zero apart from more than zero.
     */
    int loads;
    /**
     * Holds the cell index and row from the last onItemClick.
     */
    int[] clicked;

    @Test
    public void asksForNextPageAtEndAndMapsTapToCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadNextListView list = new LoadNextListView(activity);
        list.setAdapter(new ArrayAdapter<Object>(activity, 0, Collections.nCopies(40, (Object) "")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                // A width of -1 means match parent, and each row has a fixed height of 60 pixels,
                // so the 40 rows are far taller than the screen.
                row.setLayoutParams(new AbsListView.LayoutParams(-1, 60));
                for (int i = 0; i < 3; i++) {
                    // A width of 0 with weight 1 splits the row into three equal cells.
                    row.addView(new TextView(getContext()), new LinearLayout.LayoutParams(0, 60, 1));
                }
                return row;
            }
        });
        list.setOnLoadNextListener(new OnLoadNextListener() {
            @Override
            public void loadNext() {
                loads++;
            }
        });
        list.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int x, AdapterView gridView, View view, int line, long id) {
                clicked = new int[] {x, line};
            }
        });
        activity.setContentView(list);
        // Runs the pending layout so the list shows its first rows before the zero check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loads);

        // Selecting row 39, the last one, brings the end of the list into view, and after layout
        // loadNext must have run.
        list.setSelection(39);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loads > 0);

        View row = list.getChildAt(list.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // The down event lands at five sixths of the width, the middle of the third cell, five
        // pixels into the last visible row. The click that follows must use this stored point.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() * 5 / 6f, row.getTop() + 5, 0));
        // The stored x gives cell 2 and the clicked position gives row 39.
        list.performItemClick(row, 39, 39);
        assertEquals(2, clicked[0]);
        assertEquals(39, clicked[1]);
    }
}
