/*
 * A layout that paints the edited module from onDraw, after its own background and before the
 * children that dispatchDraw paints on top.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.Module;

/**
 * 在铃音列表后面画出正在编辑的模块
 */
final class ModulePreviewLayout extends RelativeLayout {
    private final Module module;

    ModulePreviewLayout(DIYVoiceChoiceActivity activity, Context context, Module module) {
        super(context);
        this.module = module;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first, so the module appears over it.
        super.onDraw(canvas);
        // A null module leaves only the background; a non-null one must be a BaseModule, or the
        // cast throws.
        if (module != null) {
            ((BaseModule) module).draw(canvas);
        }
    }
}
