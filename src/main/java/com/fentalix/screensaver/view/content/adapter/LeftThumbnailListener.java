/*
 * Bridges finished thumbnail loads back to the grid by posting an empty message to the adapter's
 * package-visible reloadHandler. The prepare step does nothing.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.os.Message;

import com.fentalix.screensaver.controler.tools.ResultListener;

// 一行的第一格（有无推荐项）缩略图装载结束（下载失败除外）：刷新列表
final class LeftThumbnailListener extends ResultListener
{

    private ScreenGridAdapter adapter;

    LeftThumbnailListener(ScreenGridAdapter gridAdapter)
    {
        adapter = gridAdapter;
    }

    @Override
    public final void onPrepare()
    {
    }

    @Override
    public final void onResult(String param, String code)
    {
        // The code is compared with code.equals, so a null code would throw here.
        if(!code.equals("download_err"))
        {
            Message message = adapter.reloadHandler.obtainMessage();
            adapter.reloadHandler.sendMessage(message);
        }
    }
}
