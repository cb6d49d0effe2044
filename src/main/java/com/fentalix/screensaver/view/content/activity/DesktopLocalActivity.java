/*
 * Shows locally stored desktop themes in a three-column grid. onCreate shows a loading image,
 * hides the list and starts a LocalLoadThread with the repository, a main-thread Handler and a
 * LocalLoadCallback. The static showList swaps the loading image for the list. Tapping a cell
 * opens DeskTopDetailActivity with res_from set to "res_from_local", so the detail screen reads
 * from the local list. The adapter is stopped in onStop and recycled in onDestroy.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fentalix.screensaver.view.content.adapter2.ThemeGridAdapter;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.ItemClickListener;
import com.fentalix.view.tools.view.LoadNextListView;

public class DesktopLocalActivity extends Activity implements View.OnClickListener, ItemClickListener {
    
    ImageView loadImage;
    
    ImageView noResultImage;

    private ImageView backButton;

    LoadNextListView listView;

    ThemeGridAdapter adapter;

    int columnCount = 3;

    /** 隐藏加载图，显示列表 */
    static void showList(DesktopLocalActivity activity) {
        activity.loadImage.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(ResourceUtil.getLayoutId(this, "activity_desktop_local_theme"));

        backButton = (ImageView) findViewById(ResourceUtil.getViewId(this, "desktop_local_toplayout_back"));
        backButton.setOnClickListener(this);

        loadImage = (ImageView) findViewById(ResourceUtil.getViewId(this, "desktop_local_load"));

        listView = (LoadNextListView) findViewById(ResourceUtil.getViewId(this, "desktop_local_listview"));
        // A transparent selector removes the list's default highlight on touch.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setItemClickListener(this);
        noResultImage = (ImageView) findViewById(ResourceUtil.getViewId(this, "desktop_local_nores"));
        LocalPreDrawListener pdl = new LocalPreDrawListener(this);
        loadImage.getViewTreeObserver().addOnPreDrawListener(pdl);

        loadImage.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // new Handler() binds to the looper of the thread that creates it, which is the main
        // thread in onCreate.
        new LocalLoadThread(ThemeRepository.getInstance(this),
                new Handler(), new LocalLoadCallback(this)).start();
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }
        listView = null;
        loadImage = null;
        backButton = null;
        noResultImage = null;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onItemClick(int x, AdapterView gridView, View view, int line, long id) {
        // Converts a grid cell into a list index. For example, row 1 and column 2 give 3*1+2 = 5.
        // The bounds check skips empty cells in a partly filled last row.
        int clickPos = columnCount * line + x;
        if (clickPos < ThemeRepository.getInstance(this).getLocalThemes().size()) {
            Intent intent = new Intent(this, DeskTopDetailActivity.class);
            intent.putExtra("res_index", clickPos);
            // This extra makes the detail screen index into getLocalThemes instead of the online
            // list.
            intent.putExtra("res_from", "res_from_local");
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if(adapter!=null){
        	// Stops the adapter's loading while the activity is not visible.
        	adapter.stopLoading();
        }
    }
}
