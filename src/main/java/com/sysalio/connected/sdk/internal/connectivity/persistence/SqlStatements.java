/*
 * Builds SQL text by plain string concatenation, inserting the TEXT type and the primary key and
 * unique constraints from the constants; table and column names are neither quoted nor checked.
 */
package com.sysalio.connected.sdk.internal.connectivity.persistence;

final class SqlStatements {

    private static final String PRIMARY_KEY = "primary key";
    private static final String UNIQUE = "unique";
    private static final String DATA_TYPE_TEXT = "TEXT";

    private SqlStatements() {
        // prevent instantiation
    }

    /**
     * For example createTable("t", "vin", "bssid", "x") yields "CREATE TABLE t ( vin TEXT primary
     * key , bssid TEXT unique , x TEXT  );".
     */
    public static String createTable(String tableName,
            String vehicleIdentifierColumnName,
            String bssidColumnName,
            String fieldOfColumnName) {
        return "CREATE TABLE " + tableName + " ( " +
                vehicleIdentifierColumnName + " " + DATA_TYPE_TEXT + " " + PRIMARY_KEY + " , " +
                bssidColumnName + " " + DATA_TYPE_TEXT + " " + UNIQUE + " , " +
                fieldOfColumnName + " " + DATA_TYPE_TEXT + "  );";
    }

    /**
     * Columns appear in getter order, so inserting a BSSID already present in the same column
     * fails the unique constraint.
     */
    public static String createV4Table(DatabaseV4ColumnNames v4ColumnNames) {
        return "CREATE TABLE " + v4ColumnNames.getTableName() + " ( " +
                v4ColumnNames.getColumnVin() + " " + DATA_TYPE_TEXT + " " + PRIMARY_KEY + " , " +
                v4ColumnNames.getColumnSsid24Ghz() + " " + DATA_TYPE_TEXT + " , " +
                v4ColumnNames.getColumnBssid24Ghz() + " " + DATA_TYPE_TEXT + " " + UNIQUE + " , " +
                v4ColumnNames.getColumnPassword24Ghz() + " " + DATA_TYPE_TEXT + " , " +
                v4ColumnNames.getColumnSsid5Ghz() + " " + DATA_TYPE_TEXT + " , " +
                v4ColumnNames.getColumnBssid5Ghz() + " " + DATA_TYPE_TEXT + " " + UNIQUE + " , " +
                v4ColumnNames.getColumnPassword5Ghz() + " " + DATA_TYPE_TEXT + "  );";
    }

    /**
     * IF EXISTS keeps the statement from failing when the table was never created.
     */
    public static String dropTable(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }
}
