package com.fentalix.view.tools.anim.modules;

import com.fentalix.screensaver.view.tools.LockButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 解锁面板的样式：按键、指示点，以及文字、阴影、轨迹的颜色（0 表示用模块的默认值）
 */
public final class LockConfig {
    private final List<LockButton> keyButtons = new ArrayList<LockButton>();
    private final List<LockButton> indicatorButtons = new ArrayList<LockButton>();
    private int textColor;
    private int shadowColor;
    private int lineColor;

    LockConfig() {
        // 数字键 i 输入 (i+1)%10
        for (int i = 0; i < 10; i++) {
            keyButtons.add(new LockButton(String.valueOf((i + 1) % 10)));
        }
        for (int i = 0; i < 4; i++) {
            indicatorButtons.add(new LockButton(""));
        }
    }

    public List<LockButton> getKeyButtons() {
        return keyButtons;
    }

    public List<LockButton> getIndicatorButtons() {
        return indicatorButtons;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getLineColor() {
        return lineColor;
    }
}
