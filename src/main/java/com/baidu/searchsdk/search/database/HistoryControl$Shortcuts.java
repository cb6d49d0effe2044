package com.baidu.searchsdk.search.database;

enum HistoryControl$Shortcuts {
	intent_key, source_version_code, format, title, description,
	description_url, icon1, icon2, intent_action, intent_data,
	intent_query, intent_extradata, shortcut_id, spinner_while_refreshing;
    
    public final String fullName;
    
    HistoryControl$Shortcuts() {
        this.fullName = TABLE_NAME + "." + name();
    }
    
    static final String TABLE_NAME = "shortcuts";
    static final String[] COLUMNS = initColumns();
    
    private static String[] initColumns() {
        HistoryControl$Shortcuts[] columns = HistoryControl$Shortcuts.values();
        String[] result = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            result[i]=(columns[i].fullName);
        }
        return result;
    }
}
