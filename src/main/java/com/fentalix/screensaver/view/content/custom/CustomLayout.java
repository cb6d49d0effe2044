/*
 * Shows the custom screen's animation and forwards clicks on its modules to the assembly
 * controller, while moves and long clicks are ignored. bind wires the engine to this layout as
 * both module and animation listener, sets it to always run, starts it and attaches it. Touches
 * before bind are declined since animation is still null.
 */
package com.fentalix.screensaver.view.content.custom;

import android.content.Context;
import android.view.MotionEvent;

import com.fentalix.screensaver.view.content.custom.diy.AssemblyController;
import com.fentalix.screensaver.view.saver.SSLayout;
import com.fentalix.view.tools.anim.AnimationEngine;
import com.fentalix.view.tools.anim.modules.Module;

/**
 * DIY布局
 */

public final class CustomLayout extends SSLayout
{
    private AnimationEngine animation;
    private AssemblyController controller;

    public CustomLayout(Context context)
    {
        super(context);
    }

    public final void bind(AnimationEngine animationEngine, AssemblyController assemblyController)
    {
        controller = assemblyController;
        animation = animationEngine;
        animation.setModuleListener(this);
        animation.setRunMode("always_run");
        animation.prepare("", 0, 0);
        animation.setAnimationListener(this);
        animation.start();
        attachAnimation(animation);
        setBackgroundColor(0xffffff);
    }

    @Override
    public final void release()
    {
    }

    @Override
    public final void onModuleClick(Module module)
    {
        controller.onModuleClick(module);
    }

    @Override
    public final void onModuleMove(Module module, int i, int j)
    {
    }

    @Override
    public final void onModuleLongClick(Module module)
    {
    }

    @Override
    public final void onModuleMoveEnd(Module module, int i, int j)
    {
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Returning true takes the whole gesture for the engine; when unbound or disabled, false
        // leaves the touch unconsumed for other views.
        if(animation != null && isEnabled())
        {
            animation.handleTouch(event);
            return true;
        } else
        {
            return false;
        }
    }
}
