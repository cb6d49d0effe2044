/*
 * Maps an ItemInfo key to the LockEditor that edits that kind of attribute. It returns null for
 * ring and for any key it does not recognize. Matching uses equals on info.getKey() alone, so keys
 * are case-sensitive and a null key throws NullPointerException.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.screensaver.view.content.custom.toolview.ColorTool;
import com.fentalix.screensaver.view.content.custom.toolview.FontEditor;
import com.fentalix.screensaver.view.content.custom.toolview.ImagesNumberLockEditor;
import com.fentalix.screensaver.view.content.custom.toolview.LockEditor;
import com.fentalix.screensaver.view.content.custom.toolview.NineLockViewEditor;
import com.fentalix.screensaver.view.content.custom.toolview.ScreenshotEditor;
import com.fentalix.screensaver.view.content.custom.toolview.SizeSeekBarView;
import com.fentalix.screensaver.view.content.custom.toolview.TextContentEditor;
import com.fentalix.screensaver.view.content.custom.toolview.TimeTool;

/**
 * 用来生成编辑工具的工厂方法
 */
public final class ToolViewFactory {

    /**
     * 获取编辑工具
     */
    public static LockEditor createToolView(Context context,
                                                 ItemInfo info, ItemSelectCallback callback) {
        LockEditor result = null;
        // Every requested key is logged under the uuu tag.
        Log.i("uuu","编辑bean："+info.getKey());
        // The branches are tested in order, and at most one of them assigns result.
        if (info.getKey().equals("color")) {
            result = new ColorTool(info,callback,context);
        }else if (info.getKey().equals("size")) {
            result = new SizeSeekBarView(info,callback,context);
        }else if (info.getKey().equals("ring")) {
            // ring 类型不提供编辑工具
        }else if (info.getKey().equals("photo")) {
            // photo uses ScreenshotEditor, the same editor that PhotoEditTouchHandler opens
            // directly.
            result = new ScreenshotEditor(info, callback, context);
        }else if (info.getKey().equals("text")) {
            result = new TextContentEditor(info, callback, context);
        }else if (info.getKey().equals("fonts")) {
            result = new FontEditor(info, callback, context);
        }else if (info.getKey().equals("date")) {
            result = new TimeTool(info, callback, context);
        }else if (info.getKey().equals("nine_lock")) {
            result = new NineLockViewEditor(info, callback, context);
        }else if (info.getKey().equals("password_lock")) {
            result = new ImagesNumberLockEditor(info, callback, context);
        }
        // A null result means there is no tool for this key, as with ring.
        return result;
    }
}
