/*
 * Rebuilds the vehicle network table in the version 4 layout and refills it from a list of entries
 * that were read before the rebuild. migrate drops and recreates the table through an
 * ISQLiteDatabaseWrapper, then turns each VehicleNetworkInfo into a row with getContentValues,
 * encrypting passwords through AesUtil. The drop discards every stored row, so the caller must
 * collect the old data first; anything not in the list is gone afterwards.
 */
package com.sysalio.connected.sdk.internal.connectivity.persistence;

import android.content.ContentValues;
import android.database.SQLException;

import logging.Logger;

import com.sysalio.connected.sdk.internal.connectivity.VehicleNetworkInfo;
import com.sysalio.connected.sdk.internal.util.AesUtil;

import java.security.GeneralSecurityException;
import java.util.List;

public class DatabaseVersion4MigrationHelper {

    private final DatabaseV4ColumnNames mDatabaseV4ColumnNames;

    public DatabaseVersion4MigrationHelper(DatabaseV4ColumnNames columnNames) {
        mDatabaseV4ColumnNames = columnNames;
    }

    /**
     * An SQLException from the drop, create or any insert is logged and not rethrown, so the
     * method returns normally with only the rows inserted up to that point; an encryption error is
     * logged and rethrown. A null or empty list leaves an empty recreated table.
     */
    public void migrate(ISQLiteDatabaseWrapper database, int oldVersion, int newVersion, List<VehicleNetworkInfo> vehicleNetworkInfoList) throws GeneralSecurityException {
        try {
            database.execSQL(SqlStatements.dropTable(mDatabaseV4ColumnNames.getTableName()));
            database.execSQL(SqlStatements.createV4Table(mDatabaseV4ColumnNames));

            if (vehicleNetworkInfoList != null && !vehicleNetworkInfoList.isEmpty()) {
                for (VehicleNetworkInfo vehicleNetworkInfo : vehicleNetworkInfoList) {
                    ContentValues dbValues = getContentValues(vehicleNetworkInfo);
                    // insertOrThrow raises on a failed insert, which leaves the loop through the
                    // SQLException catch, so later entries are never written.
                    database.insertOrThrow(mDatabaseV4ColumnNames.getTableName(), dbValues);

                    Logger.debug("Migrated database from version %s to %s for value %s ", oldVersion, newVersion, vehicleNetworkInfo);
                }
            }
        } catch (SQLException e) {
            Logger.error(e, "Tried to migrate database from version %s to %s but an sql error occurred.", oldVersion, newVersion);
        } catch (GeneralSecurityException e) {
            Logger.error(e, "Could not migrate db from version %s to version %s because of an encryption error", oldVersion, newVersion);
            throw e;
        }
    }

    /**
     * Only the identifier and the 2.4 GHz values come from the input; the 5 GHz columns are always
     * filled with a null BSSID, an empty SSID and an encrypted empty password, whatever the entry
     * holds.
     */
    private ContentValues getContentValues(VehicleNetworkInfo vehicleNetworkInfo) throws GeneralSecurityException {
        ContentValues dbValue = new ContentValues();
        dbValue.put(mDatabaseV4ColumnNames.getColumnVin(), vehicleNetworkInfo.getVehicleId());
        dbValue.put(mDatabaseV4ColumnNames.getColumnSsid24Ghz(), vehicleNetworkInfo.getSsid24Ghz());
        dbValue.put(mDatabaseV4ColumnNames.getColumnPassword24Ghz(), AesUtil.encrypt(vehicleNetworkInfo.getWpa2Key24Ghz()));
        // The MacAddress is stored in its string form, and a missing BSSID stays null rather than
        // becoming an empty string.
        String bssid24Ghz = vehicleNetworkInfo.getBssid24Ghz() != null ? vehicleNetworkInfo.getBssid24Ghz().toString() : null;
        dbValue.put(mDatabaseV4ColumnNames.getColumnBssid24Ghz(), bssid24Ghz);
        // The cast selects the String overload of ContentValues.put, since a bare null would be
        // ambiguous between its overloads.
        dbValue.put(mDatabaseV4ColumnNames.getColumnBssid5Ghz(), (String) null);
        dbValue.put(mDatabaseV4ColumnNames.getColumnSsid5Ghz(), "");
        // An encrypted empty string is stored rather than null, so code that decrypts this column
        // receives a ciphertext.
        dbValue.put(mDatabaseV4ColumnNames.getColumnPassword5Ghz(), AesUtil.encrypt(""));
        return dbValue;
    }
}
