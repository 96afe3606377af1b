/*
 * Supplies the table name and the seven column names of the vehicle network table through instance
 * getters, and SqlStatements.createV4Table reads every one of them to build its CREATE TABLE
 * statement.
 */
package com.sysalio.connected.sdk.internal.connectivity.persistence;

public class DatabaseV4ColumnNames {

    /**
     * createV4Table marks both BSSID columns unique, so a BSSID value can appear only once within
     * each of them.
     */
    private static final String COLUMN_NAME_BSSID_24GHZ = "bssid";

    private static final String COLUMN_NAME_BSSID_5GHZ = "bssid5Ghz";

    private static final String COLUMN_NAME_PASSWORD_24GHZ = "password";

    private static final String COLUMN_NAME_PASSWORD_5GHZ = "password5Ghz";

    private static final String COLUMN_NAME_SSID_24GHZ = "ssid";

    private static final String COLUMN_NAME_SSID_5GHZ = "ssid5Ghz";

    /**
     * createV4Table makes this column the primary key, so each vehicle identifier maps to at most
     * one row.
     */
    private static final String COLUMN_NAME_VEHICLE_IDENTIFIER = "vin";

    private static final String TABLE_NAME = "vehiclenetworkinfo";

    public String getColumnBssid24Ghz() {
        return COLUMN_NAME_BSSID_24GHZ;
    }

    public String getColumnBssid5Ghz() {
        return COLUMN_NAME_BSSID_5GHZ;
    }

    public String getColumnPassword24Ghz() {
        return COLUMN_NAME_PASSWORD_24GHZ;
    }

    public String getColumnPassword5Ghz() {
        return COLUMN_NAME_PASSWORD_5GHZ;
    }

    public String getColumnSsid24Ghz() {
        return COLUMN_NAME_SSID_24GHZ;
    }

    public String getColumnSsid5Ghz() {
        return COLUMN_NAME_SSID_5GHZ;
    }

    public String getColumnVin() {
        return COLUMN_NAME_VEHICLE_IDENTIFIER;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

}
