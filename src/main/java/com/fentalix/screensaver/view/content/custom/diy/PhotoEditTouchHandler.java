/*
 * Opens a photo picker when a touch on the edited module is released over the photo tool icon. The
 * module's edit attributes are parsed into ItemInfo entries, and the first one seeds a
 * ScreenshotEditor. A PhotoEditCallback then writes the user's choice back to the module and
 * redraws.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.view.content.custom.toolview.PhotoEditorItem;
import com.fentalix.screensaver.view.content.custom.toolview.ScreenshotEditor;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.view.tools.anim.modules.Module;

import java.util.ArrayList;

/**
 * 照片点击时对应的手势监听器，主要用来显示
 * 照片选择的界面，切换添加的照片
 */
final class PhotoEditTouchHandler implements DragListener {

    // 编辑界面
    final ModuleEditor host;
    // 图片模块 photo
    private final Module animModule;
    // 模块对应的图片编辑工具
    private final PhotoEditorItem tool;

    PhotoEditTouchHandler(ModuleEditor host, PhotoEditorItem tool, Module animModule) {
        this.host = host;
        this.tool = tool;
        this.animModule = animModule;
    }

    @Override
    public void onPress(int x, int y) {
    }

    @Override
    public void onDrag(int x, int y) {
    }

    @Override
    public void onRelease(int x, int y) {
        if (this.tool.hitTest(x, y, host.module.getBounds().centerX(),
                host.module.getBounds().centerY(), host.module.getRotation())){
            AttributeParser parser = new AttributeParser();
            // Only the first parsed entry is used; an empty list makes beans.get(0) throw
            // IndexOutOfBoundsException.
            ArrayList<ItemInfo> beans = parser.parseAttributes(this.animModule.getEditAttributes());
            // 如果点击在在按钮上，显示覆盖更改图片的选项框
            ScreenshotEditor toolView = new ScreenshotEditor(beans.get(0),
                    new PhotoEditCallback(this, this.animModule), host.context);
            toolView.createView();
        }
    }
}
