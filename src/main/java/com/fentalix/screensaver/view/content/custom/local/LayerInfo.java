/*
 * A LocalItem whose fixed type is the name set last; before any setName, it is null.
 */
package com.fentalix.screensaver.view.content.custom.local;

/**
 * 场景中一层（一个模块）的名字，即它所属组件分类的 fixedType（对应关系文件中的 value_in_web）
 */
public final class LayerInfo implements LocalItem {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getFixedType() {
        return name;
    }
}
