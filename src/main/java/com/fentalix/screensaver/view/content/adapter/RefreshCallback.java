/*
 * Result listener that refreshVisibleImages gives to each thumbnail load. It calls requestRefresh
 * on its adapter for every result code, and its prepare step is empty.
 */
package com.fentalix.screensaver.view.content.adapter;

import com.fentalix.screensaver.controler.tools.ResultListener;

final class RefreshCallback extends ResultListener
{

    private ScreenGridAdapter adapter;

    RefreshCallback(ScreenGridAdapter gridAdapter)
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
        adapter.requestRefresh();
    }
}
