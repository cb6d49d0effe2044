package com.fentalix.screensaver.view.content.adapter;

import android.os.Message;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class RetryOnSuccessCallback extends ResultListener
{

    private ScreenGridAdapter adapter;

    RetryOnSuccessCallback(ScreenGridAdapter gridAdapter)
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
        if(code.equals("success"))
        {
            Message message = adapter.reloadHandler.obtainMessage();
            adapter.reloadHandler.sendMessage(message);
        }
    }
}
