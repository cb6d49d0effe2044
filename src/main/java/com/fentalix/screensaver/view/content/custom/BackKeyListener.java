/*
 * Closes the hosting activity when the back key reaches the dialog this listener is set on.
 */
package com.fentalix.screensaver.view.content.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener
    implements android.content.DialogInterface.OnKeyListener
{
    BackKeyListener(CustomContentManager owner)
    {
        manager = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The manager's context must be an Activity for this cast.
            Activity activity = (Activity)manager.context;
            // onKey fires for both key down and key up, so this check keeps a second finish call
            // off an activity already closing.
            if(!activity.isFinishing())
                activity.finish();
        }
        // Returning false lets the dialog handle the key as well.
        return false;
    }

    private CustomContentManager manager;
}
