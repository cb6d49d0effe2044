/*
 * FrameLayout that shows an AnimationEngine. onDraw hands the canvas to the engine, touches go to
 * it, and each onAnimationUpdate it sends triggers a redraw. pause, resume and release map to the
 * engine's stop, start and release. After release, or before attachAnimation, every method does
 * nothing and no touch is consumed.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.fentalix.view.tools.anim.AnimationEngine;
import com.fentalix.view.tools.anim.AnimationListener;
import com.fentalix.view.tools.anim.modules.AnimationModuleListener;
import com.fentalix.view.tools.anim.modules.Module;

/**
 * 显示动画引擎的界面：画出引擎的模块，把触摸交给引擎，引擎每推进一帧就重画
 */
public class SSLayout extends FrameLayout implements AnimationListener, AnimationModuleListener {
    private AnimationEngine animation;

    public SSLayout(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; without this the engine would never be painted.
        setWillNotDraw(false);
    }

    public void attachAnimation(AnimationEngine animationEngine) {
        animation = animationEngine;
        // The engine calls back onAnimationUpdate per frame, which invalidates this view.
        animation.setAnimationListener(this);
        invalidate();
    }

    public void pause() {
        if (animation != null) {
            animation.stop();
        }
    }

    public void resume() {
        if (animation != null) {
            animation.start();
        }
    }

    public void release() {
        if (animation != null) {
            animation.release();
            // Cleared so later pause, resume, draw and touch calls become no-ops.
            animation = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animation != null) {
            animation.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a down event means the rest of that gesture is not delivered here.
        return animation != null && animation.handleTouch(event);
    }

    @Override
    public void onAnimationUpdate() {
        invalidate();
    }

    /**
     * Module events are accepted but ignored here.
     */
    @Override
    public void onModuleClick(Module module) {
    }

    @Override
    public void onModuleLongClick(Module module) {
    }

    @Override
    public void onModuleMove(Module module, int dx, int dy) {
    }

    @Override
    public void onModuleMoveEnd(Module module, int dx, int dy) {
    }
}
