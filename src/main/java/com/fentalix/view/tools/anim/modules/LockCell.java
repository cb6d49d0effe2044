/*
 * Holds one unlock-panel cell's state: its button, screen bounds, pressed flag, and the text
 * position as x then y.
 */
package com.fentalix.view.tools.anim.modules;

import com.fentalix.screensaver.view.tools.LockButton;

/**
 * 解锁面板上的一个格子（按键或指示点）
 */
public final class LockCell {
    public LockButton button;
    public final MyRect bounds = new MyRect();
    public boolean selected;
    /** 文字的位置 x, y */
    public final float[] textPos = new float[2];

    public LockCell(BaseLockModule owner) {
    }
}
