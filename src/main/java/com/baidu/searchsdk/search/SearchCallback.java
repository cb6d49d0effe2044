package com.baidu.searchsdk.search;

/**
 * Marker interface; it declares no methods.
 */
public interface SearchCallback {

}
