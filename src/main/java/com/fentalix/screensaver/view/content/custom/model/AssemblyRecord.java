/*
 * A plain record of an assembly's id, type and fixedType. isRestricted is a substring test, e.g.
 * fixedType "13" restricts delete and move, and a null fixedType restricts nothing.
 */
package com.fentalix.screensaver.view.content.custom.model;

/**
 * DIY场景中一个模块对应的网上组件：id、组件类型，以及固定不可改的操作（fixedType 中的编号）
 */
public final class AssemblyRecord {
    private String id;
    private String type;
    private String fixedType;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFixedType(String fixedType) {
        this.fixedType = fixedType;
    }

    public String getType() {
        return type;
    }

    public boolean isType(String type) {
        // Compares the argument to the field, so a null argument throws, while a null stored type
        // just gives false.
        return type.equals(this.type);
    }

    /**
     * @param operation 1 删除，2 缩放，3 移动，4 旋转，6 限制在屏幕内
     */
    public boolean isRestricted(String operation) {
        return fixedType != null && fixedType.contains(operation);
    }

    /**
     * 写入对应关系文件的值
     */
    public String getWebValue() {
        return fixedType;
    }
}
