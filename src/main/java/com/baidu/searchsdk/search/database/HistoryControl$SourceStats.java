package com.baidu.searchsdk.search.database;

enum HistoryControl$SourceStats {
    source, total_clicks;

    public final String fullName;

    HistoryControl$SourceStats() {
        this.fullName = TABLE_NAME + "." + name();
    }

    static final String TABLE_NAME = "sourcetotals";
    static final String[] COLUMNS = initColumns();

    private static String[] initColumns() {
        HistoryControl$SourceStats[] columns = HistoryControl$SourceStats.values();
        String[] result = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            result[i]=(columns[i].fullName);
        }
        return result;
    }
}
