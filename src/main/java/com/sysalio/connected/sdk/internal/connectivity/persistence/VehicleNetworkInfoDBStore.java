/*
 * Keeps per-vehicle Wi-Fi credentials (SSID, BSSID and encrypted password for 2.4 GHz and 5 GHz)
 * in the SQLite database VNI.db at schema version 4. Every read and write goes through the static
 * DatabaseHelper singleton, and identifiers are trimmed and uppercased before they are stored or
 * compared, while passwords pass through AesUtil on the way in and out. DatabaseHelper.onUpgrade
 * moves older schemas forward: version 2 first gets its passwords re-encrypted by
 * DatabaseEncryptionMigrationHelper, then version 3 rows are read and handed to
 * DatabaseVersion4MigrationHelper. The identifier from the latest save is also kept in memory.
 */
package com.sysalio.connected.sdk.internal.connectivity.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.MacAddress;

import logging.Logger;

import com.sysalio.connected.sdk.internal.connectivity.VehicleNetworkInfo;
import com.sysalio.connected.sdk.internal.connectivity.transport.WifiAccessPoint;
import com.sysalio.connected.sdk.internal.util.AesUtil;
import com.sysalio.connected.util.logging.LogConfig;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

class VehicleNetworkInfoDBStore implements VehicleNetworkInfoStore {
    private static final String DATABASE_NAME = "VNI.db";
    /**
     * Handed to SQLiteOpenHelper; when a device holds a lower stored version, onUpgrade runs with
     * that old version on first open.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * One set of names is shared by the store, the helper's onCreate and both migration paths, so
     * the table layout is defined in a single place.
     */
    private static final DatabaseV4ColumnNames COLUMN_NAMES = new DatabaseV4ColumnNames();

    /**
     * insertWithOnConflict returns -1 when the row could not be inserted, otherwise the new row
     * id.
     */
    private static final int INSERTION_ERROR = -1;

    private Context mContext;
    /**
     * Held only in memory and set only by save, so it is null for a fresh store until its first
     * save.
     */
    private String mIdentifierLastConnectedVehicle;

    public VehicleNetworkInfoDBStore(Context context) {
        // The application context is kept so the store does not tie up a shorter-lived component
        // passed in by the caller.
        mContext = context.getApplicationContext();
        // When the logging flag is set, construction reads every row, which opens the database and
        // can trigger onCreate or onUpgrade on the constructing thread.
        logVehicleNetworkInfoDBStore();
    }

    /**
     * Column order does not matter to readers, because getInfoFromCursor looks each index up by
     * name.
     */
    private String[] getAllColumnsProjection() {
        String[] allColumnsProjection = {
                COLUMN_NAMES.getColumnVin(),
                COLUMN_NAMES.getColumnPassword24Ghz(),
                COLUMN_NAMES.getColumnSsid24Ghz(),
                COLUMN_NAMES.getColumnBssid24Ghz(),
                COLUMN_NAMES.getColumnBssid5Ghz(),
                COLUMN_NAMES.getColumnSsid5Ghz(),
                COLUMN_NAMES.getColumnPassword5Ghz()};
        return allColumnsProjection;
    }

    /**
     * Builds one entry from the cursor's current row and returns null when it fails: a decryption
     * error, or any other exception such as a malformed BSSID rejected by MacAddress.fromString or
     * a column missing from the projection (index -1), is logged and swallowed. getAll skips such
     * rows, and the single-row lookups then return null.
     */
    private VehicleNetworkInfo getInfoFromCursor(Cursor cursor) {
        VehicleNetworkInfo result = null;
        try {
            final int passWPA24GhzColumnIndex = cursor.getColumnIndex(COLUMN_NAMES.getColumnPassword24Ghz());
            final int ssid24GhzColumnIndex = cursor.getColumnIndex(COLUMN_NAMES.getColumnSsid24Ghz());
            final int bssid24GhzColumnIndex = cursor.getColumnIndex(COLUMN_NAMES.getColumnBssid24Ghz());
            final int passWPA5GhzColumnIndex = cursor.getColumnIndex(COLUMN_NAMES.getColumnPassword5Ghz());
            final int ssid5GhzColumnIndex = cursor.getColumnIndex(COLUMN_NAMES.getColumnSsid5Ghz());
            final int bssid5GhzColumnIndex = cursor.getColumnIndex(COLUMN_NAMES.getColumnBssid5Ghz());
            final int vinColumnIndex = cursor.getColumnIndex(COLUMN_NAMES.getColumnVin());

            // A failure decrypting the 2.4 GHz password aborts the whole row, so no entry is
            // produced even when the other columns are valid.
            String wpa2Key24Ghz = AesUtil.decrypt(cursor.getString(passWPA24GhzColumnIndex));
            String ssid24Ghz = cursor.getString(ssid24GhzColumnIndex);
            String bssid24GhzString = cursor.getString(bssid24GhzColumnIndex);
            MacAddress bssid24Ghz = bssid24GhzString != null ? MacAddress.fromString(bssid24GhzString) : null;

            String wpa2Key5Ghz = AesUtil.decrypt(cursor.getString(passWPA5GhzColumnIndex));
            String ssid5Ghz = cursor.getString(ssid5GhzColumnIndex);
            String bssid5GhzString = cursor.getString(bssid5GhzColumnIndex);
            MacAddress bssid5Ghz = bssid5GhzString != null ? MacAddress.fromString(bssid5GhzString) : null;

            String vin = cursor.getString(vinColumnIndex);

            result = new VehicleNetworkInfo(vin,
                    new WifiAccessPoint(ssid24Ghz, bssid24Ghz, wpa2Key24Ghz),
                    new WifiAccessPoint(ssid5Ghz, bssid5Ghz, wpa2Key5Ghz)
            );
        } catch (GeneralSecurityException e) {
            Logger.error(e, "An error occurred while decrypting the wifi password");
        } catch (Exception e) {
            Logger.error(e, "An error occurred while parsing the column entries");
        }
        return result;
    }

    /**
     * Collects only the columns that have usable values, grouped so partial credentials are never
     * written. The 2.4 GHz SSID and password go in together only when both are non-empty, the 2.4
     * GHz BSSID goes in by itself whenever it is non-null, and the three 5 GHz columns go in only
     * when all are present. For example, SSID "CarNet" with an empty password, a 2.4 GHz BSSID and
     * no 5 GHz data yields a single BSSID column. The identifier is never included; save adds it
     * for inserts.
     */
    private ContentValues getWifiCredentialsContentValues(VehicleNetworkInfo vehicleNetworkInfo) throws GeneralSecurityException {
        ContentValues values = new ContentValues();
        String ssid24Ghz = vehicleNetworkInfo.getSsid24Ghz();
        String password24Ghz = vehicleNetworkInfo.getWpa2Key24Ghz();

        if (ssid24Ghz != null && !ssid24Ghz.isEmpty() && password24Ghz != null && !password24Ghz.isEmpty()) {
            values.put(COLUMN_NAMES.getColumnSsid24Ghz(), ssid24Ghz);
            values.put(COLUMN_NAMES.getColumnPassword24Ghz(), AesUtil.encrypt(password24Ghz));
        }

        MacAddress bssid24Ghz = vehicleNetworkInfo.getBssid24Ghz();
        if (bssid24Ghz != null) {
            values.put(COLUMN_NAMES.getColumnBssid24Ghz(), bssid24Ghz.toString());
        }
        String ssid5Ghz = vehicleNetworkInfo.getSsid5Ghz();
        MacAddress bssid5Ghz = vehicleNetworkInfo.getBssid5Ghz();
        String password5Ghz = vehicleNetworkInfo.getWpa2Key5Ghz();
        if (ssid5Ghz != null && !ssid5Ghz.isEmpty() && bssid5Ghz != null &&
                password5Ghz != null && !password5Ghz.isEmpty()) {
            values.put(COLUMN_NAMES.getColumnBssid5Ghz(), bssid5Ghz.toString());
            values.put(COLUMN_NAMES.getColumnSsid5Ghz(), ssid5Ghz);
            values.put(COLUMN_NAMES.getColumnPassword5Ghz(), AesUtil.encrypt(password5Ghz));
        }
        return values;
    }

    private void logVehicleNetworkInfoDBStore() {
        if (LogConfig.sShouldLogStoredVehicleNetworkInfo) {
            // getAll decrypts every stored password even though only masked values are printed.
            for (VehicleNetworkInfo info : getAll()) {
                // passwords are masked so they never end up in the log
                Logger.verbose("VehicleNetworkInfoStore vehicleIdentifier: %s | BSSID2.4Ghz: %s | SSID2.4Ghz: %s | Password2.4Ghz: %s| BSSID5Ghz: %s | SSID5Ghz: %s | Password5Ghz: %s",
                        info.getVehicleId(), info.getBssid24Ghz(), info.getSsid24Ghz(),
                        "****", info.getBssid5Ghz(), info.getSsid5Ghz(),
                        "****");
            }
        }
    }

    @Override
    public void delete(String vehicleIdentifier) {
        String whereClause = COLUMN_NAMES.getColumnVin() + "=?";
        // The same normalisation as save, so " ab12 " deletes the row stored as "AB12"; a null
        // identifier throws NullPointerException here.
        String[] whereArgs = {vehicleIdentifier.trim().toUpperCase()};
        SQLiteDatabase dbWrite = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        dbWrite.delete(COLUMN_NAMES.getTableName(), whereClause, whereArgs);
    }

    @Override
    public void deleteBySsid(String vehicleSsid) {
        // Unlike the identifier-based methods, the SSID is matched exactly and without
        // normalisation against the 2.4 GHz column only, and every matching row is removed.
        String whereClause = COLUMN_NAMES.getColumnSsid24Ghz() + "=?";
        String[] whereArgs = {vehicleSsid};
        SQLiteDatabase dbWrite = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        dbWrite.delete(COLUMN_NAMES.getTableName(), whereClause, whereArgs);
    }

    @Override
    public List<VehicleNetworkInfo> getAll() {
        List<VehicleNetworkInfo> result = new ArrayList<>();

        String[] allColumnsProjection = getAllColumnsProjection();

        SQLiteDatabase dbRead = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        // No selection and no ordering, so every row is returned in whatever order SQLite yields,
        // minus the rows getInfoFromCursor could not parse.
        Cursor cursor = dbRead.query(COLUMN_NAMES.getTableName(), allColumnsProjection, null, null,
                null, null, null);
        while (cursor.moveToNext()) {
            VehicleNetworkInfo vnInfo = getInfoFromCursor(cursor);
            if (vnInfo != null) {
                result.add(vnInfo);
            }
        }
        cursor.close();
        return result;
    }

    @Override
    public VehicleNetworkInfo getByIdentifier(String vehicleIdentifier) {
        VehicleNetworkInfo result = null;

        String[] allColumnsProjection = getAllColumnsProjection();
        String selection = COLUMN_NAMES.getColumnVin() + " = ?";
        // Normalised as in save, so the exact "=" comparison matches the stored form.
        String[] selectionArgs = {vehicleIdentifier.trim().toUpperCase()};
        String sortOrder = COLUMN_NAMES.getColumnVin() + " DESC";

        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        Cursor cursor = db.query(COLUMN_NAMES.getTableName(), allColumnsProjection, selection, selectionArgs, null,
                null, sortOrder);

        // When several rows share the identifier, only the first is used; with none, the result
        // stays null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = getInfoFromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    @Override
    public VehicleNetworkInfo getBySSID(String ssid) {
        // A null selection argument cannot be bound to the query, so this case is answered before
        // any database access.
        if (ssid == null) {
            Logger.warn("The provided SSID is null. Return null");
            return null;
        }

        VehicleNetworkInfo result = null;

        String[] allColumnsProjection = getAllColumnsProjection();
        // Only the 2.4 GHz SSID is searched, so a network known only by its 5 GHz SSID is not
        // found.
        String selection = COLUMN_NAMES.getColumnSsid24Ghz() + " = ?";
        String[] selectionArgs = {ssid};
        String sortOrder = COLUMN_NAMES.getColumnVin() + " DESC";

        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        Cursor cursor = db.query(COLUMN_NAMES.getTableName(), allColumnsProjection, selection, selectionArgs, null,
                null, sortOrder);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = getInfoFromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    @Override
    public String getLastConnectedVehicleIdentifier() {
        Logger.debug("getIdentifierLastConnectedVehicle -> %s", mIdentifierLastConnectedVehicle);
        return mIdentifierLastConnectedVehicle;
    }

    @Override
    public boolean hasVehicle(String vehicleIdentifier) {
        boolean result = false;
        // Only the identifier column is projected, because the result depends on the row count
        // alone.
        String[] projection = {COLUMN_NAMES.getColumnVin()};
        String selection = COLUMN_NAMES.getColumnVin() + " = ?";
        String[] selectionArgs = {vehicleIdentifier.trim().toUpperCase()};
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        Cursor cursor = db.query(COLUMN_NAMES.getTableName(), projection, selection, selectionArgs, null, null,
                null);
        int count = cursor.getCount();
        if (count > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    @Override
    public void save(VehicleNetworkInfo vehicleNetworkInfo) throws GeneralSecurityException {
        if (vehicleNetworkInfo == null) {
            throw new IllegalArgumentException("trying to save a null VehicleNetworkInfo");
        }
        if (vehicleNetworkInfo.getVehicleId() == null ||
                vehicleNetworkInfo.getVehicleId().isEmpty()) {
            throw new IllegalArgumentException("vehicleIdentifier cannot be " +
                    (vehicleNetworkInfo.getVehicleId() == null ? "null" : "empty"));
        }

        long returnValue;

        if (hasVehicle(vehicleNetworkInfo.getVehicleId())) {
            // we do already have information stored about this connection.
            // let's override
            ContentValues values = getWifiCredentialsContentValues(vehicleNetworkInfo);
            // only update if there are values to update
            if (values.size() != 0) {
                // LIKE compares ASCII letters case-insensitively and treats % and _ in the
                // identifier as wildcards, unlike the "=" used by the lookups.
                String selection = COLUMN_NAMES.getColumnVin() + " LIKE ?";
                String[] selectionArgs = {vehicleNetworkInfo.getVehicleId().trim().toUpperCase()};
                SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
                // Only the columns collected above are overwritten, so stored values for groups
                // without usable data stay as they were. If the update hits a constraint conflict,
                // SQLite's REPLACE resolution removes the conflicting rows.
                db.updateWithOnConflict(COLUMN_NAMES.getTableName(), values, selection,
                        selectionArgs, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } else {
            // no previous information stored. do an insert
            ContentValues values = getWifiCredentialsContentValues(vehicleNetworkInfo);
            // The vin column is added only for inserts; the update above selects the row by it
            // instead.
            values.put(COLUMN_NAMES.getColumnVin(), vehicleNetworkInfo.getVehicleId().trim().toUpperCase());
            SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
            returnValue = db.insertWithOnConflict(COLUMN_NAMES.getTableName(),
                    null,
                    values, SQLiteDatabase.CONFLICT_REPLACE);
            // Columns left out by getWifiCredentialsContentValues take whatever the table
            // definition gives them.
            if (returnValue == INSERTION_ERROR) {
                Logger.warn("Could not create new dataset %s", values);
            }
        }

        Logger.info(
                "Changed VehicleIdentifier from %s to %s",
                mIdentifierLastConnectedVehicle, vehicleNetworkInfo.getVehicleId());

        mIdentifierLastConnectedVehicle = vehicleNetworkInfo.getVehicleId();
    }

    /**
     * Process-wide open helper; getInstance is synchronized so concurrent first calls still create
     * a single instance, built on the application context.
     */
    public static final class DatabaseHelper extends SQLiteOpenHelper {

        private static DatabaseHelper sInstance;

        public static synchronized DatabaseHelper getInstance(Context context) {
            if (sInstance == null) {
                sInstance = new DatabaseHelper(context.getApplicationContext());
            }
            return sInstance;
        }

        private DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // A fresh install gets the version 4 layout directly, so no migration runs.
            database.execSQL(SqlStatements.createV4Table(COLUMN_NAMES));
        }

        /**
         * Reads the vin, 2.4 GHz SSID and password columns, decrypting passwords according to
         * oldVersion, then lets DatabaseVersion4MigrationHelper drop and rebuild the table with
         * those rows. Any exception, including an encryption error rethrown by that helper, is
         * turned into an SQLException carrying only the message, which makes the upgrade fail. SQL
         * errors inside the version 4 helper itself are logged there and never arrive here.
         */
        private void upgradeToVersion4(SQLiteDatabase database, int oldVersion, int newVersion) {
            try {
                Cursor entries = DatabaseEncryptionMigrationHelper.getAllEntriesForMigration(database);
                List<VehicleNetworkInfo> vehicleNetworkInfoList =
                        DatabaseEncryptionMigrationHelper.getVehicleNetworkInfoFrom(entries, oldVersion);
                Logger.debug("Try to migrate %s values to new database version", vehicleNetworkInfoList);

                SQLiteDatabaseWrapper sqLiteDatabaseWrapper = new SQLiteDatabaseWrapper(database);
                DatabaseVersion4MigrationHelper migrationHelper = new DatabaseVersion4MigrationHelper(COLUMN_NAMES);
                migrationHelper.migrate(sqLiteDatabaseWrapper, oldVersion, newVersion, vehicleNetworkInfoList);
            } catch (Exception e) {
                throw new SQLException(e.getMessage());
            }
        }


        /**
         * Each old version takes exactly one path. Below 2, the table is recreated empty. At 2,
         * passwords are re-encrypted and the table is rebuilt with only the identifier, 2.4 GHz
         * SSID and password columns, after which the rows move on to the version 4 layout. At 3,
         * rows move to the version 4 layout.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            Logger.debug("Upgrading VehicleNetworkInfoDBStore from version %s to version %s", oldVersion, newVersion);
            // onCreate already builds the version 4 table and the old rows are discarded, so none
            // of the later branches applies.
            if (oldVersion < 2) {
                database.execSQL(SqlStatements.dropTable(COLUMN_NAMES.getTableName()));
                onCreate(database);
            }
            if (oldVersion == 2) {
                try {
                    // Afterwards the table has only the vin, 2.4 GHz SSID and password columns,
                    // with passwords re-encrypted through AesUtil.encrypt.
                    DatabaseEncryptionMigrationHelper.migrate(database, oldVersion, newVersion);
                } catch (GeneralSecurityException e) {
                    throw new SQLException(e.getMessage());
                }
                // The rows are now in the version 3 layout and encryption.
                upgradeToVersion4(database, 3, newVersion);
            }
            if (oldVersion == 3) {
                upgradeToVersion4(database, oldVersion, newVersion);
            }
            Logger.debug("Successfully upgraded VehicleNetworkInfoDBStore from version %s to version %s", oldVersion, newVersion);
        }

        @Override
        public void finalize() throws Throwable {
            if (sInstance != null) {
                sInstance.getWritableDatabase().close();
                sInstance.close();
            }
            super.finalize();
        }
    }

    public static class DatabaseEncryptionMigrationHelper {

        /**
         * Rows from versions below this one are decrypted with decryptSimpleAES, the rest with
         * decrypt: oldVersion 2 takes the first path, 3 the second.
         */
        private static final int VERSION_SUPPORTING_NEW_AES = 3;

        private DatabaseEncryptionMigrationHelper() {
            // no instance required
        }

        /**
         * Projects only the vin, 2.4 GHz SSID and password columns; getVehicleNetworkInfoFrom
         * closes the returned cursor.
         */
        public static Cursor getAllEntriesForMigration(SQLiteDatabase db) throws GeneralSecurityException {
            String[] projection = {
                    COLUMN_NAMES.getColumnVin(),
                    COLUMN_NAMES.getColumnPassword24Ghz(),
                    COLUMN_NAMES.getColumnSsid24Ghz()
            };
            return db.query(COLUMN_NAMES.getTableName(), projection, null, null, null, null, null);
        }

        /**
         * Decrypts each row and returns entries with null BSSIDs and an empty 5 GHz SSID and
         * password. The column indexes are the same for every row, so if any of the three columns
         * is absent, every row is skipped and the list is empty. Any exception on a row is logged
         * and rethrown, ending the whole read.
         */
        private static List<VehicleNetworkInfo> getVehicleNetworkInfoFrom(Cursor entriesOfCursor, int oldVersion) throws GeneralSecurityException {
            List<VehicleNetworkInfo> result = new ArrayList<>();
            while (entriesOfCursor.moveToNext()) {
                try {
                    final int passWPA24GhzColumnIndex = entriesOfCursor.getColumnIndex(COLUMN_NAMES.getColumnPassword24Ghz());
                    final int ssid24GhzColumnIndex = entriesOfCursor.getColumnIndex(COLUMN_NAMES.getColumnSsid24Ghz());
                    final int vinColumnIndex = entriesOfCursor.getColumnIndex(COLUMN_NAMES.getColumnVin());

                    Logger.debug("Try get values from index: wpa: %s, ssid: %s, id: %s",
                            passWPA24GhzColumnIndex, ssid24GhzColumnIndex, vinColumnIndex);

                    VehicleNetworkInfo vnInfo = null;

                    if (passWPA24GhzColumnIndex >= 0 && ssid24GhzColumnIndex >= 0 && vinColumnIndex >= 0) {
                        String encryptedWpa = entriesOfCursor.getString(passWPA24GhzColumnIndex);
                        final String decryptedWpa =
                                oldVersion < VERSION_SUPPORTING_NEW_AES ?
                                        AesUtil.decryptSimpleAES(encryptedWpa) :
                                        AesUtil.decrypt(encryptedWpa);

                        final String ssid24Ghz = entriesOfCursor.getString(ssid24GhzColumnIndex);
                        final String vin = entriesOfCursor.getString(vinColumnIndex);
                        vnInfo = new VehicleNetworkInfo(vin,
                                new WifiAccessPoint(ssid24Ghz, null, decryptedWpa),
                                new WifiAccessPoint("", null, ""));
                    }
                    if (vnInfo != null) {
                        result.add(vnInfo);
                    }
                } catch (Exception e) {
                    Logger.error(e, "An error occurred while reading the stored VehicleNetworkInfo values from %s", entriesOfCursor);
                    throw e;
                }
            }
            // The cursor is closed here, so callers must not use it after this returns.
            entriesOfCursor.close();
            return result;
        }

        /**
         * Reads and decrypts every row before dropping the table, so the data lives only in memory
         * while the table is rebuilt with three columns and refilled using AesUtil.encrypt. SQL
         * and encryption errors are both logged and rethrown; onUpgrade turns the encryption
         * errors into SQLException.
         */
        public static void migrate(SQLiteDatabase db, int oldVersion, int newVersion) throws GeneralSecurityException {
            // we need to migrate the old values to new ones
            try {
                Cursor entriesOfCursor = getAllEntriesForMigration(db);
                List<VehicleNetworkInfo> vehicleNetworkInfoList = getVehicleNetworkInfoFrom(entriesOfCursor, oldVersion);

                db.execSQL(SqlStatements.dropTable(COLUMN_NAMES.getTableName()));
                db.execSQL(SqlStatements.createTable(COLUMN_NAMES.getTableName(), COLUMN_NAMES.getColumnVin(),
                        COLUMN_NAMES.getColumnSsid24Ghz(), COLUMN_NAMES.getColumnPassword24Ghz()));

                for (VehicleNetworkInfo vnInfo : vehicleNetworkInfoList) {
                    ContentValues wpaData = new ContentValues();
                    // Identifiers are normalised as save does, so " ab1 " becomes "AB1" and later
                    // "=" lookups find it.
                    wpaData.put(COLUMN_NAMES.getColumnVin(), vnInfo.getVehicleId().trim().toUpperCase());
                    wpaData.put(COLUMN_NAMES.getColumnSsid24Ghz(), vnInfo.getSsid24Ghz());
                    wpaData.put(COLUMN_NAMES.getColumnPassword24Ghz(), AesUtil.encrypt(vnInfo.getWpa2Key24Ghz()));
                    db.insertOrThrow(COLUMN_NAMES.getTableName(), null, wpaData);
                    Logger.debug("Migrated vehicleNetworkInfo %s to AES/GCM/NoPadding", vnInfo.toString());
                }
            } catch (android.database.SQLException e) {
                Logger.error(e, "A SQL exception occurred while migrating from db version %s to version %s", oldVersion, newVersion);
                throw e;
            } catch (GeneralSecurityException e) {
                Logger.error(e, "Could not migrate db from version %s to version %s because of an encryption error", oldVersion, newVersion);
                throw e;
            }
        }
    }
}
