package com.baidu.searchsdk.browser;

public enum Browser$UrlLoadType {

        LOAD_IN_CURRENT_WINDOW,
        REPLACE_CURRENT_WINDOW,
        LOAD_IN_NEW_WINDOW,
        LOAD_JAVASCRIPT;
}
