/*
 * Holds one page load as built by Browser.loadFromIntent: the URL, how it should be placed among
 * windows, optional local content with its URL, whether the user typed the input, and the search
 * box state. The URL and load type are fixed by the constructor, and every other field is set
 * through a setter.
 */
package com.baidu.searchsdk.browser;

import com.baidu.searchsdk.ui.SearchBoxStateInfo;

public class LoadRequest {

    private Browser.UrlLoadType loadType;

    private String url;
    private String localContent;
    private String localUrl;
    private boolean localData;
    /**
     * Set to true only when the intent carried non-empty "key_user_input"; otherwise it stays
     * false.
     */
    private boolean userInputPresent;
    private SearchBoxStateInfo stateInfo;

    public LoadRequest(String url, Browser.UrlLoadType loadType) {
        this.url = url;
        this.loadType = loadType;
    }

    public void setStateInfo(SearchBoxStateInfo stateInfo) {
        this.stateInfo = stateInfo;
    }

    public void setLocalContent(String localContent) {
        this.localContent = localContent;
    }
    
    public void setLocalData(boolean localData) {
        this.localData = localData;
    }
    
    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setUserInputPresent(boolean userInputPresent){
        this.userInputPresent = userInputPresent;
    }
}
