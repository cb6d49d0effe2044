package com.fentalix.screensaver.view.content.adapter;

import android.os.Message;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class RetryOnErrorCallbackSecond extends ResultListener
{

    private ScreenGridAdapter adapter;

    RetryOnErrorCallbackSecond(ScreenGridAdapter gridAdapter)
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
        if(!code.equals("download_err"))
        {
            Message message = adapter.reloadHandler.obtainMessage();
            adapter.reloadHandler.sendMessage(message);
        }
    }
}
