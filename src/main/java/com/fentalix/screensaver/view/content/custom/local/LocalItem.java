/*
 * A single-method contract; LayerInfo implements it by returning its stored name.
 */
package com.fentalix.screensaver.view.content.custom.local;

/**
 * 场景中一个模块所属的组件分类（分类的 fixedType）
 */
public interface LocalItem {

    String getFixedType();
}
