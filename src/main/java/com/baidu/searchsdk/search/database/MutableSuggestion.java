/*
 * A Suggestion subclass that carries its own display and intent fields, set through plain setters.
 * These setters write only this class's fields, never the inherited Suggestion ones.
 */
package com.baidu.searchsdk.search.database;

/**
 * MutableSuggestion类,用于修改页面显示的信息
 *
 */
public class MutableSuggestion extends Suggestion{
    /**
     * A plain int with no range check, kept separate from the inherited webSuggestionType.
     */
    public int webType; 
    /**
     * 用于显示标题的mutable区
     */
    public String title; 
    /**
     * 用于显示子标题的mutable区
     */
    public String subtitle; 
    /**
     * 用于显示icon图片的url地址
     */
    public String iconUrl; 
    /**
     * 跳转的地址
     */
    public String dataString;
    public String queryString; 
    public String extraData;  
    /**
     * 备用图片的url地址
     */
    public String iconUrlAlt; 
    public String shortcutId2;
    public void setWebType(int presetWebType) {
    	webType = presetWebType;
    }
    public void setTitle(String mtitle) {
    	title = mtitle;
    }
    public void setSubtitle(String msubtitle) {
    	subtitle = msubtitle;
    }
    public void setIconUrl(String miconUrl) {
    	iconUrl = miconUrl;
    }
    public void setDataString(String mdataString) {
    	dataString= mdataString;
    }
    public void setQueryString(String mqueryString) {
    	queryString = mqueryString;
    }
    public void setExtraData(String extra) {
    	extraData = extra;
    }
   
    public void setIconUrlAlt(String iconUrlNamePic) {
    	iconUrlAlt  = iconUrlNamePic;
    }
    /**
     * Writes shortcutId2 only. The inherited shortcutId, which getShortcutId returns and addClick
     * checks, stays unchanged.
     */
    public void setShortcutId(String shortcutId) {
    	shortcutId2 = shortcutId;
    }
}
