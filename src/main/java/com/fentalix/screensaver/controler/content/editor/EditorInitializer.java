package com.fentalix.screensaver.controler.content.editor;

/**
 * 同 EditorCache（另一名字）
 */
public class EditorInitializer extends EditorCache {
}
