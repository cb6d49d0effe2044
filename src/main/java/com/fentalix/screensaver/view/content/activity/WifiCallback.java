/*
 * Reloads the owner's detail content when the network changes to any type other than 0 while the
 * owner's resourceLoaded flag is still false; any other change is ignored.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.controler.tools.WifiTool;

/** 网络恢复时，详情内容还没加载完就重新加载 */
final class WifiCallback implements WifiTool.NetworkListener {

    private BaseDeskDetail owner;

    WifiCallback(BaseDeskDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkChanged(int networkType) {
        if (networkType != 0 && !owner.resourceLoaded) {
            owner.intiContent();
        }
    }
}
