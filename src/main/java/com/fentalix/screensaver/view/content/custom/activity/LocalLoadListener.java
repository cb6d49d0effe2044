/*
 * Receives the result of AssemblyLoader.loadLocal for an offline DIYResourceActivity. For any
 * result, it stops the loading animation and removes the footer. Only
 * "assembly_resource_local_loaded" goes further: local data is shown if items exist, otherwise a
 * NetworkSettingsDialog offers network settings or a refresh.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class LocalLoadListener extends ResultListener
{
    /**
     * Package-visible so NetworkSettingsDialog can reach the activity through this listener.
     */
    final DIYResourceActivity activity;
    
    LocalLoadListener(DIYResourceActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onStart()
    {
    }
    
    @Override
    public final void onResult(String event, String result)
    {
        // The activity may not have built its list or adapter yet; nothing is updated then.
        if ((activity.getListView() == null)
                || (activity.getAdapter() == null))
        {
            return;
        }
        activity.stopLoadingAnim();
        activity.removeFooter();
        if (!result.equals("assembly_resource_local_loaded"))
        {
            return;
        }
        activity.loadRemoteList(activity.getClassId());
        if (!activity.hasItems(activity.networkConnected))
        {
            new NetworkSettingsDialog(this,
                    activity,
                    "提醒",
                    "连网加载更多数据",
                    "设置网络",
                    "刷新",
                    false).show();
        }
        else
        {
            activity.showLocalData();
        }
    }
}
