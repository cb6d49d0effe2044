/*
 * Contract for something that can be dismissed, returning a boolean outcome.
 */
package com.baidu.searchsdk.ui;

public interface Dismissible {
    boolean dismiss();
}
