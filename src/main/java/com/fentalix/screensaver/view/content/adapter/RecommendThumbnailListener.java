package com.fentalix.screensaver.view.content.adapter;

import android.os.Message;

import com.fentalix.screensaver.controler.tools.ResultListener;

// 推荐项的缩略图装载成功：刷新列表
final class RecommendThumbnailListener extends ResultListener
{

    private ScreenGridAdapter adapter;

    RecommendThumbnailListener(ScreenGridAdapter gridAdapter)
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
