/*
 * Dialog shown when offline local loading found nothing. Refresh reruns loadData, which checks
 * connectivity again. The settings button opens system settings and sets reloadState to 1, so the
 * activity reloads in onResume on return.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.content.Context;
import android.content.Intent;

import com.fentalix.view.tools.view.BaseDialog;

final class NetworkSettingsDialog extends BaseDialog
{
    private LocalLoadListener localListener;
    
    NetworkSettingsDialog(LocalLoadListener localListener, Context context,
            String title, String message, String positiveText,
            String negativeText, boolean cancelable)
    {
        super(context, title, message, positiveText,
                negativeText, false);
        
        this.localListener = localListener;
    }
    
    public final void negativeEvent()
    {
        localListener.activity.loadData();
        dismiss();
    }
    
    public final void positiveEvent()
    {
        Intent intent = new Intent("android.settings.SETTINGS");
        
        localListener.activity.startActivity(intent);
        
        // Must be set for onResume to reload; without it, returning from settings would keep the
        // empty list.
        localListener.activity.reloadState = 1;
        
        dismiss();
    }
}
