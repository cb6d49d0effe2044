/*
 * Holds the table name, column names and creation SQL for the application-state table; the private
 * constructor means the class is only a holder of constants and is never instantiated.
 */
package com.lenovo.safespeed.db;

public class DatabaseTables {

    private DatabaseTables() {

    }

    public static final String APPLICATIONS_TABLE_NAME = "ApplicationsInfo";

    public static final String APPLICATIONS_PKG_NAME = "pkgName";

    public static final String APPLICATIONS_STATE = "state";

    public static final String CREATE_APPLICATIONS_TABLE = "create table "
            + APPLICATIONS_TABLE_NAME + "(_id integer primary key autoincrement,"
            + APPLICATIONS_PKG_NAME + " varchar(40)," + APPLICATIONS_STATE
            + " integer);";

    
}
