package com.baidu.searchsdk.search.database;

enum HistoryControl$ClickLog {
	_id, 
    intent_key,
    query,
    hit_time,
    source;
    
    public final String fullName;
    
    HistoryControl$ClickLog() {
        this.fullName = TABLE_NAME + "." + name();
    }
    
    static final String TABLE_NAME = "clicklog";
    static final String[] COLUMNS = initColumns();
    
    private static String[] initColumns() {
        HistoryControl$ClickLog[] columns = HistoryControl$ClickLog.values();
        String[] result = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            result[i]=(columns[i].fullName);
        }
        return result;
    }
}
