/*
 * Immutable holder of the display text; writeTheme reads it from the first part of a
 * CustomTextAssembly.
 */
package com.fentalix.screensaver.controler.content.editor.parts;

import java.io.Serializable;

/**
 * 自定义文字组件（CustomTextAssembly）的部件：要显示的文字
 */
public class CustomText implements Serializable {
    private final String showText;

    public CustomText(String showText) {
        this.showText = showText;
    }

    public String getShowText() {
        return showText;
    }
}
