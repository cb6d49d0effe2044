/*
 * Hook with one method, call, that takes no arguments and returns nothing.
 */
package com.baidu.searchsdk.utility;

public interface Callback {
    
    void call();

}
