/*
 * Draws the module given to showSelection, then its frame and tool icons rotated to match it; with
 * no module, nothing extra is drawn. showSelection and clearSelection only store state, so a
 * redraw needs an invalidate call from the caller.
 */
package com.fentalix.screensaver.view.content.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.view.content.custom.toolview.ToolItem;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.anim.modules.MyRect;

import java.util.ArrayList;

/**
 * 编辑层：画出正在编辑的模块（它在编辑时不在场景里）、它的选框和选框上的工具图标
 */
public final class ModuleCanvas extends RelativeLayout {
    private Module module;
    private MyRect frame;
    private ArrayList tools;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ModuleCanvas(Context context) {
        super(context);
        // A layout normally skips onDraw; without this call the selection would never appear.
        setWillNotDraw(false);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(2);
    }

    public void showSelection(Module module, MyRect frame, ArrayList tools) {
        this.module = module;
        this.frame = frame;
        this.tools = tools;
    }

    public void clearSelection() {
        module = null;
        frame = null;
        tools = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (module == null) {
            return;
        }
        ((BaseModule) module).draw(canvas);
        MyRect rect = module.getRect();
        // The module has already drawn itself. The frame and tools are then rotated about the
        // module's centre by its rotation, and restore keeps that rotation from reaching later
        // drawing.
        canvas.save();
        canvas.rotate(module.getRotation(), rect.centerX(), rect.centerY());
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Object tool : tools) {
            ((ToolItem) tool).draw(canvas, frame, paint);
        }
        canvas.restore();
    }
}
