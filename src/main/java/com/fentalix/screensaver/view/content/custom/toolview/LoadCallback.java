/*
 * Callback that a font resource is ready or that loading should be retried.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

/**
 * 字体资源准备好了（onReady）或要重试（onRetry）
 */
interface LoadCallback {

    void onReady();

    void onRetry();
}
