/*
 * Handles loading assembly types from the server. A success with at least one type stores the
 * types, fills the tag views and tries binding; a null or empty list, or any other result, falls
 * back to local types, which can still end in the network error dialog.
 */
package com.fentalix.screensaver.view.content.custom;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class RemoteLoadCallback extends ResultListener
{
    RemoteLoadCallback(CustomContentManager owner)
    {
        super();
        manager = owner;
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onResult(String tag, String result)
    {
        if(result.equals("success"))
        {
            // Stored on the manager because bindAssemblies requires types before it will bind.
            manager.types = manager.repository.getRemoteTypes();
            if(manager.types == null || manager.types.size() == 0)
            {
                manager.loadLocalAssemblies();
                return;
            } else
            {
                manager.tagViews.init(manager.types);
                manager.bindAssemblies(null, null);
                return;
            }
        } else
        {
            manager.loadLocalAssemblies();
            return;
        }
    }

    private CustomContentManager manager;
}
