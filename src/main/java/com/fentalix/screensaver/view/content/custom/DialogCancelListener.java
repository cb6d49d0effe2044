/*
 * Listens for the network error dialog being cancelled and takes no action, so cancelling only
 * closes the dialog.
 */
package com.fentalix.screensaver.view.content.custom;

import android.content.DialogInterface;

final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{
    DialogCancelListener(CustomContentManager manager)
    {
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
    }
}
