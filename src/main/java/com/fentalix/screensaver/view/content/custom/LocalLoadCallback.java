/*
 * Handles loading assembly types from local storage, the last step after remote types fail or are
 * empty. Non-empty local types fill the tag views and try binding; an empty list or any other
 * result posts message 0 so NetworkErrorHandler shows the network error dialog.
 */
package com.fentalix.screensaver.view.content.custom;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class LocalLoadCallback extends ResultListener
{
    LocalLoadCallback(CustomContentManager owner)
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
            manager.types = manager.repository.getLocalTypes();
            if(manager.types.size() == 0)
            {
                // Sent through the handler so the dialog is built on the handler's thread.
                manager.handler.sendEmptyMessage(0);
                return;
            } else
            {
                manager.tagViews.init(manager.types);
                manager.bindAssemblies(null, null);
                return;
            }
        } else
        {
            manager.handler.sendEmptyMessage(0);
            return;
        }
    }

    private CustomContentManager manager;
}
