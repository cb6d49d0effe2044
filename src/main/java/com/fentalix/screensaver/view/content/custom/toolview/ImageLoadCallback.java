/*
 * Called when the grid needs a preview image it does not have cached.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

/**
 * 宫格要显示的预览图不在缓存中时请求读取
 */
public interface ImageLoadCallback {

    void loadImage(ScreenAssembly assembly, int index);
}
