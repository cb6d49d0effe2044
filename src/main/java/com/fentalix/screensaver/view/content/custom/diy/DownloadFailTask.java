/*
 * Runnable posted to the manager's handler when an outline download fails. It shows a short toast
 * with the toast_down_res_fail string, resolved through the manager's context.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.widget.Toast;

import com.fentalix.tool.ResourceUtil;

final class DownloadFailTask
    implements Runnable
{

    private OutlineDownloadListener owner;

    DownloadFailTask(OutlineDownloadListener outlinedownloadlistener)
    {
        owner = outlinedownloadlistener;
    }

    @Override
    public final void run()
    {
        Toast.makeText(owner.owner.context, owner.owner.context.getResources().getString(ResourceUtil.getStringId(owner.owner.context, "toast_down_res_fail")), Toast.LENGTH_SHORT).show();
    }
}
