/*
 * Shows the network error dialog each time a message arrives, whatever its what value, with a
 * message text looked up by the resource name "content_web_is_closed" and two button labels. A
 * cancel listener and a back key listener are attached, the latter closing the activity when back
 * is pressed.
 */
package com.fentalix.screensaver.view.content.custom;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.fentalix.tool.ResourceUtil;

final class NetworkErrorHandler extends Handler
{
    NetworkErrorHandler(CustomContentManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public final void handleMessage(Message message)
    {
        NetworkErrorDialog errorDialog = new NetworkErrorDialog(owner, owner.context, "\u7F51\u7EDC\u5F02\u5E38", owner.context.getResources().getString(ResourceUtil.getStringId(owner.context, "content_web_is_closed")), "\u786E\u8BA4", "\u5237\u65B0");
        Dialog dialog = errorDialog.showDialog();
        if(dialog != null)
            dialog.setOnCancelListener(new DialogCancelListener(owner));
        dialog.setOnKeyListener(new BackKeyListener(owner));
        super.handleMessage(message);
    }

    private CustomContentManager owner;
}
