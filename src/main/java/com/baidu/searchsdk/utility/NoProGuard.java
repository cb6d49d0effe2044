/*
 * Empty marker interface; it declares no methods, so implementing it only tags a type.
 */
package com.baidu.searchsdk.utility;

public interface NoProGuard {
}
