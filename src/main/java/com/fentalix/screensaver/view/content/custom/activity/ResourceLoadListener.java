/*
 * Handles the first online page request of a DIYResourceActivity. onStart disables the list while
 * loading. onResult stops the loading animation and re-enables the list. On "success" with fewer
 * assemblies than pageSize, it turns off paging and removes the footer. On "download_err" it hides
 * the list and shows the refresh view; any other result refreshes the sound info.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.view.View;

import com.fentalix.screensaver.controler.content.editor.AssemblyLoader;
import com.fentalix.screensaver.controler.content.editor.AssemblyRepository;
import com.fentalix.screensaver.controler.tools.ResultListener;

final class ResourceLoadListener extends ResultListener
{
    private DIYResourceActivity activity;
    
    ResourceLoadListener(DIYResourceActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onStart()
    {
        activity.getListView()
                .setEnabled(false);
    }
    
    @Override
    public final void onResult(String event, String result)
    {
        // No update is possible if the activity has not built its list or adapter.
        if ((activity.getListView() == null)
                || (activity.getAdapter() == null))
        {
            return;
        }
        activity.stopLoadingAnim();
        if (result.equals("success"))
        {
            AssemblyLoader.getInstance();
            String classId = activity.getClassId();
            // Fewer assemblies than one page means the class is fully loaded; with pageSize 20 and
            // 12 assemblies, no more pages are requested.
            if (AssemblyRepository.getInstance()
                    .getAssemblies(classId)
                    .size() < activity.pageSize)
            {
                activity.hasMore = false;
                
                activity.showLocalData();
                
                activity.removeFooter();
            }
        }
        activity.getListView()
                .setEnabled(true);
        if (result.equals("download_err"))
        {
            activity.getListView()
                    .setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.updateSoundInfo();
        }
    }
}
