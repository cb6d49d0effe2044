package com.fentalix.screensaver.view.content.custom.toolview;

/**
 * 列表适配器记下的组件事件监听（列表本身不回调它）
 */
public interface AssemblyEventListener {
}
