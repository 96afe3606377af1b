package com.sysalio.connected.util.db;

/**
 * A table a DAO works on: its name, its columns in order and its primary key column.
 */
public class TableConfig {

    private final String mTableName;
    private final String[] mColumns;
    private final String mPrimaryKeyColumn;

    public TableConfig(String tableName, String[] columns, String primaryKeyColumn) {
        mTableName = tableName;
        mColumns = columns;
        mPrimaryKeyColumn = primaryKeyColumn;
    }

    public String getTableName() {
        return mTableName;
    }

    public String[] getColumns() {
        return mColumns;
    }

    public String getPrimaryKeyColumn() {
        return mPrimaryKeyColumn;
    }
}
