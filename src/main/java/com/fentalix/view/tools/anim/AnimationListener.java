/*
 * Called on the main thread after every frame the engine runs.
 */
package com.fentalix.view.tools.anim;

/**
 * 动画引擎每推进一帧后通知显示它的界面
 */
public interface AnimationListener {
    void onAnimationUpdate();
}
