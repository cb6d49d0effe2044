/*
 * Describes a scene module as the editor sees it: geometry getters and setters for position, size
 * and rotation, attribute maps for editing, and a lookup of which module serves each editing tool.
 */
package com.fentalix.view.tools.anim.modules;

import java.util.HashMap;

/**
 * 场景中的一个模块（编辑器看到的样子）
 */
public interface Module {
    String getName();

    MyRect getRect();

    MyRect getBounds();

    int getAngle();

    int getRotation();

    void setRotation(int rotation);

    void setX(int x);

    void setY(int y);

    void setWidth(int width);

    void setHeight(int height);

    void setAutoPosition(boolean auto);

    void updateEditArea(boolean editing);

    /** 可编辑的属性：属性名 -> {属性名: 当前值, attribute_name: 显示名, ...} */
    HashMap getAttributes();

    HashMap getEditAttributes();

    void setAttribute(String name, String value);

    void setValue(String name, String value);

    /** 编辑工具对应的模块："attributes"、"album"、"music" */
    HashMap getToolModules();

    void reset();
}
