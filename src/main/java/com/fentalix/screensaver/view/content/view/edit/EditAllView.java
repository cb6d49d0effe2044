/*
 * Shows the editable components of a screen resource in a grid and routes taps on them to the
 * matching editor screen. A presenter set through setPresenter supplies the CommonResource; load
 * shows a spinning placeholder, binds the adapter and starts ScreenEditorManager loading. The two
 * receivers registered in the constructor react to finish, error and change broadcasts by
 * revealing the grid, refreshing it or offering a reload. setPresenter must precede load,
 * onAssemblyClick and reset, and reset tears down the adapter and the shared editor singletons.
 */
package com.fentalix.screensaver.view.content.view.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.editor.CustomTextAssembly;
import com.fentalix.screensaver.controler.content.editor.EditorStore;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.content.editor.ScreenEditorManager;
import com.fentalix.screensaver.view.content.activity.edit.EditBgActivity;
import com.fentalix.screensaver.view.content.activity.edit.EditSkinActivity;
import com.fentalix.screensaver.view.content.activity.edit.EditVoiceActivity;
import com.fentalix.screensaver.view.content.activity.edit.EditWpActivity;
import com.fentalix.screensaver.view.content.desktopchooser.SelectedAssemblyStore;
import com.fentalix.screensaver.view.content.adapter.AllItemsAdapter;
import com.fentalix.screensaver.view.content.adapter.ItemSelectionListener;
import com.fentalix.screensaver.view.content.userdefind.activity.EditSSText;
import com.fentalix.tool.ResourceUtil;

public class EditAllView extends RelativeLayout implements ItemSelectionListener {
    /**
     * Presenter that supplies the current CommonResource and can close editing; null until
     * setPresenter, and read directly by ReloadDialog.
     */
    EditHost resourceProvider;
    GridView gridView;
    private ImageView loadingView;
    /**
     * Both receivers hold this view and are registered in the constructor; only
     * unregisterReceivers undoes that.
     */
    private BroadcastReceiver finishReceiver = new LoadResultReceiver(this);
    private BroadcastReceiver changeReceiver = new ChangeReceiver(this);

    public EditAllView(Context context, AttributeSet attr) {
        super(context, attr);
        View view = LayoutInflater.from(getContext())
                .inflate(ResourceUtil.getLayoutId(getContext(), "edit_all"), null);
        LayoutParams mainp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        gridView = (GridView) view.findViewById(ResourceUtil.getViewId(getContext(), "eidt_all_gridview"));
        loadingView = (ImageView) view.findViewById(ResourceUtil.getViewId(getContext(), "eidt_all_load"));
        TextView noticetext = (TextView) view.findViewById(ResourceUtil.getViewId(getContext(), "edit_all_noticetext"));
        noticetext.setText(Html.fromHtml("<font color='red'>注: </font><font color='#666666'>启用后可查看壁纸及密码效果</font>"));

        IntentFilter filter = new IntentFilter();
        filter.addAction("screen_deitor_finish");
        filter.addAction("screen_deitor_error");
        getContext().registerReceiver(finishReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("edit_allview_change");
        getContext().registerReceiver(changeReceiver, filter2);


        this.addView(view, mainp);
    }

    /**
     * Binds a fresh AllItemsAdapter for the resource's assemblies, sized to 90% of the display
     * width (1080 pixels gives 9 × 1080 / 10 = 972), and registers this view as its
     * ItemSelectionListener.
     */
    private void bindResource(CommonResource resource) {
        WindowManager windowMgr = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = 9 * windowMgr.getDefaultDisplay().getWidth() / 10;
        gridView.setAdapter(new AllItemsAdapter(getContext(), resource.getAssemblys(), resource, width, gridView));
        ((AllItemsAdapter) gridView.getAdapter()).setListener(this);
    }

    /**
     * Looks up the assembly with key "2" in the manager singleton; onAssemblyClick uses the same
     * string as the class id that opens the default editor.
     */
    public static ScreenAssembly getDefaultAssembly() {
        return ScreenEditorManager.getInstance().findAssembly("2");
    }

    /**
     * Editing is allowed only when the selected-assembly store is not busy and reports ready;
     * while busy the answer is false whatever isReady says.
     */
    public static boolean canEdit() {
        return SelectedAssemblyStore.getInstance().isBusy() ? false : SelectedAssemblyStore.getInstance().isReady();
    }

    /**
     * Asks ScreenEditorManager to load the presenter's resource; ReloadDialog also calls this to
     * retry after a failure.
     */
    final void reloadResource() {
        ScreenEditorManager.getInstance().loadResource(getContext(), resourceProvider.requestCommonResource());
    }

    /**
     * Hides the grid behind a running loading animation, binds the adapter first so the grid has
     * data, then starts loading; showContent reverses the visibility once a finish or error
     * broadcast arrives. The loading view's background must be an AnimationDrawable for the cast.
     */
    public final void load() {
        this.loadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) this.loadingView.getBackground()).start();
        this.gridView.setVisibility(View.GONE);
        bindResource(this.resourceProvider.requestCommonResource());
        reloadResource();

    }

    public final void showResource(CommonResource resource) {
        bindResource(resource);
    }

    @Override
    public final void onAssemblyClick(ScreenAssembly assemby, int position) {
        String moudle = getResources().getString(ResourceUtil.getStringId(this.getContext(), "module_edit"));
        String moudel_process = getResources().getString(ResourceUtil.getStringId(this.getContext(), "module_editscreen_process"));
        String moudel_chose = getResources().getString(ResourceUtil.getStringId(this.getContext(), "module_eidt_choose"));
        DataCollector.getInstance(getContext()).recordEvent(moudle, moudel_process, moudel_chose);
        if (assemby.getClassId().equals("2")) {
            ScreenEditorManager.openDefaultEditor(getContext());
        } else if (assemby.getClassId().equals("1")) {
            Intent intent = new Intent(getContext(), EditBgActivity.class);
            intent.putExtra("whichindex", position);
            intent.putExtra("resourceid", this.resourceProvider.requestCommonResource().getResourceId());
            getContext().startActivity(intent);
        } else if (assemby.getClassId().equals("3")) {
            Intent intent = new Intent(getContext(), EditWpActivity.class);
            intent.putExtra("whichindex", position);
            intent.putExtra("resourceid", this.resourceProvider.requestCommonResource().getResourceId());
            getContext().startActivity(intent);
        } else if (assemby.getClassId().equals("5")) {
            Intent intent = new Intent(getContext(), EditVoiceActivity.class);
            intent.putExtra("whichindex", position);
            intent.putExtra("resourceid", this.resourceProvider.requestCommonResource().getResourceId());
            getContext().startActivity(intent);
        } else if (assemby.getClassId().equals("4")) {
            String moudle1 = getContext().getResources().getString(ResourceUtil.getStringId(this.getContext(), "module_edit"));
            String edit_passwordskin = getContext().getResources().getString(ResourceUtil.getStringId(this.getContext(), "edit_passwordskin"));
            String edit_click_passwordskin =
                    getContext().getResources().getString(ResourceUtil.getStringId(this.getContext(), "edit_click_passwordskin"));
            DataCollector.getInstance(getContext()).recordEvent(moudle1, edit_passwordskin, edit_click_passwordskin);
            Log.d("ceshi", "点击密码皮肤统计");
            // A missing key counts as "lock_password_no", so a user who never chose a password
            // gets the prompt instead of EditSkinActivity.
            SharedPreferences sp = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
            if (sp.getString("lock_password_group", "lock_password_no")
                    .equals("lock_password_no")) {

                String moudle2 = getContext().getResources().getString(ResourceUtil.getStringId(this.getContext(), "module_edit"));
                String edit_passwordskin1 = getContext().getResources().getString(ResourceUtil.getStringId(this.getContext(), "edit_passwordskin"));
                String edit_nopassword_before =
                        getContext().getResources().getString(ResourceUtil.getStringId(this.getContext(), "edit_nopassword_before"));
                DataCollector.getInstance(getContext()).recordEvent(moudle2, edit_passwordskin1, edit_nopassword_before);
                Log.d("ceshi", "之前未设置过密码");
                new PasswordPromptDialog(this, getContext(), "您还未设置任何密码", null, "稍后再设", "设置密码", true).show();
            } else {
                Intent intent = new Intent(getContext(), EditSkinActivity.class);
                intent.putExtra("whichindex", position);
                intent.putExtra("resourceid", this.resourceProvider.requestCommonResource().getResourceId());
                getContext().startActivity(intent);
            }
        } else if (assemby.getClassId().equals("7")) {
            Intent intent = new Intent(getContext(), EditSSText.class);
            // Class id "7" must belong to a CustomTextAssembly for this cast; this branch also
            // uses the extra key commonresource_id instead of resourceid.
            intent.putExtra("edit_assembly", (CustomTextAssembly) assemby);
            intent.putExtra("commonresource_id", this.resourceProvider.requestCommonResource().getResourceId());
            getContext().startActivity(intent);
        }
    }

    public final void setPresenter(EditHost p) {
        resourceProvider = p;
    }

    /**
     * Stops the loading animation and reveals the grid; LoadResultReceiver calls it for every
     * broadcast it gets, success or failure.
     */
    public final void showContent() {
        this.loadingView.setVisibility(View.GONE);
        ((AnimationDrawable) this.loadingView.getBackground()).stop();
        this.gridView.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches the grid first, recycling item views and then clearing the adapter so both
     * receivers skip their refresh, then releases the presenter's assemblies and clears the
     * selected-assembly, editor-manager and editor-store singletons. Needs the presenter still
     * set.
     */
    public final void reset() {

        if (gridView != null && gridView.getAdapter() != null) {
            ((AllItemsAdapter) gridView.getAdapter()).recycleViews();
            gridView.setAdapter(null);
        }
        this.findViewById(ResourceUtil.getViewId(getContext(), "edit_all_noticetext")).setVisibility(View.GONE);
        ScreenEditorManager.releaseAssemblies(this.resourceProvider.requestCommonResource().getAssemblys());
        SelectedAssemblyStore.getInstance().clear();
        ScreenEditorManager.getInstance().release();
        EditorStore.getInstance(getContext()).release();
    }

    /**
     * Call once per view; unregistering a receiver that is no longer registered throws
     * IllegalArgumentException.
     */
    public final void unregisterReceivers() {
        getContext().unregisterReceiver(this.changeReceiver);
        getContext().unregisterReceiver(this.finishReceiver);
    }

    // 换了组件，刷新总览
    static class ChangeReceiver
            extends BroadcastReceiver {

        ChangeReceiver(EditAllView view) {
            this.view = view;
        }

        /**
         * Each "edit_allview_change" broadcast makes the adapter re-read its data; nothing happens
         * before an adapter is bound or after reset clears it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (view.gridView != null && view.gridView.getAdapter() != null) {
                ((AllItemsAdapter) view.gridView.getAdapter()).notifyDataSetChanged();
            }
        }

        EditAllView view;
    }

    // 组件装载完成或失败
    static class LoadResultReceiver
            extends BroadcastReceiver {

        LoadResultReceiver(EditAllView view) {
            this.view = view;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for both actions, so the grid becomes visible even when loading failed.
            view.showContent();
            // Only the finish action refreshes the grid and shows the notice, and only while an
            // adapter is bound; the entry event is recorded either way.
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
                // On error the reload prompt appears only while an adapter is bound, so a failure
                // arriving after reset shows nothing.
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
}
