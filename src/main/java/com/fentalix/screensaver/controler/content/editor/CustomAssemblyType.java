/*
 * Plain value holder for one tab of the DIY editor; the fields have no setters, so only code in
 * this package can assign them.
 */
package com.fentalix.screensaver.controler.content.editor;

/**
 * DIY编辑器底部的一个组件分类（标签）：classId 是组件目录中的分类，type 决定模块放入场景的方式
 * （"5" 解锁组件群只能有一个），fixedType 是分类的标识，也列出了固定不可做的操作
 */
public final class CustomAssemblyType {
    String id;
    String classId;
    String type;
    String fixedType;
    String text;

    public String getId() {
        return id;
    }

    public String getClassId() {
        return classId;
    }

    public String getType() {
        return type;
    }

    public String getFixedType() {
        return fixedType;
    }

    public String getText() {
        return text;
    }
}
