package com.fentalix.screensaver.controler.content.editor;

/**
 * 自定义文字组件（classId "7"），第一个部件是 parts.CustomText
 */
public class CustomTextAssembly extends ScreenAssembly {
}
