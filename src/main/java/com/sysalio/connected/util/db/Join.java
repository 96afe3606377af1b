package com.sysalio.connected.util.db;

/**
 * An inner join: left table's column equals right table's column.
 */
public class Join {

    private final String mLeftTable;
    private final String mLeftColumn;
    private final String mRightTable;
    private final String mRightColumn;

    public Join(String leftTable, String leftColumn, String rightTable, String rightColumn) {
        mLeftTable = leftTable;
        mLeftColumn = leftColumn;
        mRightTable = rightTable;
        mRightColumn = rightColumn;
    }

    public String getLeftTable() {
        return mLeftTable;
    }

    public String getLeftColumn() {
        return mLeftColumn;
    }

    public String getRightTable() {
        return mRightTable;
    }

    public String getRightColumn() {
        return mRightColumn;
    }
}
