package com.sysalio.connected;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.sysalio.connected.internal.ui.resource.AppInfoJsonParser;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.VersionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * This class implements the database store functions of the car application model. An instance of
 * this store is obtained via {@link #getInstance(Context)}. Operations are implemented as facades
 * to the database
 */
public class CarApplicationStore {

    /**
     * Contains table information of the application store.
     */
    public enum ColumnIdx {
        /** App id.*/
        ID,
        /** App version.*/
        VERSION,
        /** App info.*/
        INFO,
        /** App status.*/
        STATUS,
        /** App icon.*/
        APP_ICON,
        /** RHMI application icon.*/
        RHMI_APP_ICON,
        /** App main action.*/
        MAIN_ACTION,
        /** App settings action.*/
        SETTINGS_ACTION,
        /** App launch action.*/
        LAUNCH_ACTION,
        /** Hash value.*/
        HASH_VALUE,
        /** App timestamp.*/
        TIMESTAMP,
        /** Package name.*/
        PKG_NAME,
        /** RHMI version.*/
        RHMI_VERSION,
        /** Max column index.*/
        MAX_COLUMN
    }
    private static final Logger sLogger = Logger.getLogger("connected.util.db");
    private static final String TABLE_NAME = "applications";
    private static final String DATABASE_NAME = TABLE_NAME + ".db";

    /**
     * The array order must match ColumnIdx ordinals, because code looks up COLUMNS[idx.ordinal()]
     * and createDb builds the table in this order. Reads then fetch cursor columns by the same
     * ordinals, so moving an entry shifts every read.
     */
    private static final Column[] COLUMNS = {
            new Column(ColumnIdx.ID, "id", "TEXT PRIMARY KEY"),
            new Column(ColumnIdx.VERSION, "version", "TEXT"),
            new Column(ColumnIdx.INFO, "info", "TEXT"),
            new Column(ColumnIdx.STATUS, "status", "TEXT"),
            new Column(ColumnIdx.APP_ICON, "icon", "BLOB"),
            new Column(ColumnIdx.RHMI_APP_ICON, "appIcon", "BLOB"),
            new Column(ColumnIdx.MAIN_ACTION, "mainAction", "TEXT"),
            new Column(ColumnIdx.SETTINGS_ACTION, "settingsAction", "TEXT"),
            new Column(ColumnIdx.LAUNCH_ACTION, "launchAction", "TEXT"),
            new Column(ColumnIdx.HASH_VALUE, "hashValue", "TEXT"),
            new Column(ColumnIdx.TIMESTAMP, "timestamp", "INTEGER"),
            new Column(ColumnIdx.PKG_NAME, "pkgName", "TEXT"),
            new Column(ColumnIdx.RHMI_VERSION, "thmiVersion", "TEXT") };

    private static CarApplicationStore sInstance;

    /**
     * Pending statuses are keyed by app id and consumed by the insert branch of updateApp. The
     * field is null when nothing is pending.
     */
    private static Map<String, String> statusMap = null;

    /**
     * Returns an {@link CarApplicationStore} object.
     *
     * @param context
     *            The context to use when creating the car app store
     * @return an {@link CarApplicationStore} object
     */
    public static CarApplicationStore getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept so the singleton does not hold on to a shorter-lived
            // context.
            sInstance = new CarApplicationStore(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * This stays null until the first registration. Notification and unregistering treat null as
     * "no listeners".
     */
    private HashSet<OnInstalledAppsChangedListener> mListeners;

    private final Context mContext;

    /**
     * This caches the result of getSortedAppNames. Writes in this class reset it.
     */
    private List<String> mSortedAppNames;

    /**
     * Structure for holding column specific information.
     */
    public static class Column {
        ColumnIdx mIdx;
        String mName;
        String mType;

        /**
         * Constructor.
         *
         * @param idx
         *            Column index.
         * @param name
         *            Column name.
         * @param type
         *            Column type.
         */
        public Column(ColumnIdx idx, String name, String type) {
            mIdx = idx;
            mName = name;
            mType = type;
        }
    }

    /**
     * This class creates the underlying database with all relevant tables.
     *
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * This is separate from the outer store's singleton. All store instances share this one
         * helper and its database connection.
         */
        private static DatabaseHelper sInstance;

        /**
         * Constructor. It's private as this is a singleton class.
         *
         * @param context
         *            The current context.
         */
        private DatabaseHelper(Context context) {
            // The schema version is the app's version code, so any install with a different
            // version code runs onUpgrade or onDowngrade. Both of these drop every stored app.
            super(context, DATABASE_NAME, null, VersionHelper.getVersionCode(context));
        }

        /**
         * Creates the database including all tables.
         *
         * @param db
         *            Database handle.
         */
        private void createDb(SQLiteDatabase db) {
            String query = "CREATE TABLE " + TABLE_NAME + " (";
            // MAX_COLUMN is a sentinel whose ordinal is the column count, 13 here. It must stay
            // the last enum constant.
            int numCols = ColumnIdx.MAX_COLUMN.ordinal();

            for (int colIdx = ColumnIdx.ID.ordinal(); colIdx < numCols; colIdx++) {
                query += COLUMNS[colIdx].mName + " " + COLUMNS[colIdx].mType;
                // The last column closes the statement, giving "CREATE TABLE applications (id TEXT
                // PRIMARY KEY, version TEXT, ..., thmiVersion TEXT);".
                query += colIdx + 1 < numCols ? ", " : ");";
            }

            db.execSQL(query);
        }

        /**
         * Returns the {@link DatabaseHelper} singleton object for the database including all
         * tables.
         *
         * @param context
         *            The current context.
         * @return The database helper.
         */
        public static synchronized DatabaseHelper getInstance(Context context) {
            if (sInstance == null) {
                sInstance = new DatabaseHelper(context.getApplicationContext());
            }
            return sInstance;
        }

        @Override
        public void finalize() throws Throwable {
            if (sInstance != null) {
                sInstance.getWritableDatabase().close();
                sInstance.close();
            }
            super.finalize();
        }

        /**
         * Called, when no database exists.
         *
         * @param db
         *            Database handle.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            createDb(db);
        }

        /**
         * Database downgrade will drop the old store.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            sLogger.i("Downgrading database from version %d to %d", oldVersion, newVersion);

            // There is no migration. Rows from the old version are discarded and the empty table
            // is rebuilt from COLUMNS.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            createDb(db);
        }

        /**
         * Database upgrade will drop the old store.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            sLogger.i("Upgrading database from version %d to %d", oldVersion, newVersion);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            createDb(db);
        }
    }

    /**
     * Constructor.
     *
     * @param context
     *            The context to use when creating the car app store
     */
    private CarApplicationStore(Context context) {
        sLogger.d("CarApplicationStore()");
        mContext = context;
    }

    /**
     * This returns an empty list when the table is missing or the query fails, and a partial list
     * if the failure happens mid-read.
     */
    private List<CarApplicationModel> getAppModels() {
        List<CarApplicationModel> models = new ArrayList<CarApplicationModel>();
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        if (isTableExisting(db)) {
            Cursor cursor = null;
            try {
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables(TABLE_NAME);
                // A null projection returns all columns in table order, which is what the
                // ordinal-based reads below rely on.
                cursor = qb.query(db, null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    String id = cursor.getString(ColumnIdx.ID.ordinal());
                    String rhmiVersion = cursor.getString(ColumnIdx.RHMI_VERSION.ordinal());
                    String version = cursor.getString(ColumnIdx.VERSION.ordinal());
                    byte[] icon = cursor.getBlob(ColumnIdx.APP_ICON.ordinal());
                    String info = cursor.getString(ColumnIdx.INFO.ordinal());
                    models.add(new CarApplicationModel(id, rhmiVersion, version, icon, info));
                }
            } catch (SQLiteException e) {
                sLogger.w("getAppIds - Error querying table %s", TABLE_NAME);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return models;
    }

    /**
     * This returns null when the table is missing, the id is unknown, the query fails, or the
     * stored value is null. Because id is the primary key, at most one row matches.
     */
    private byte[] getBlob(String id, int index) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        byte[] value = null;

        // Verify that the table exists.
        if (isTableExisting(db)) {
            Cursor cursor = null;
            try {
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(TABLE_NAME);
                cursor = queryBuilder.query(db, null, COLUMNS[ColumnIdx.ID.ordinal()].mName
                        + " = ?", new String[] {
                    id
                }, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    value = cursor.getBlob(index);
                }
            } catch (SQLiteException e) {
                sLogger.w(e, "Error querying table %s", TABLE_NAME);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return value;
    }

    /**
     * The rules are the same as getBlob. A null result does not tell a missing app apart from an
     * empty field.
     */
    private String getString(String id, int index) {
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        String value = null;

        // Verify that the table exists.
        if (isTableExisting(db)) {
            Cursor cursor = null;
            try {
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(TABLE_NAME);
                cursor = queryBuilder.query(db, null, COLUMNS[ColumnIdx.ID.ordinal()].mName
                        + " = ?", new String[] {
                    id
                }, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    value = cursor.getString(index);
                }
            } catch (SQLiteException e) {
                sLogger.w(e, "Error querying table %s", TABLE_NAME);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return value;
    }

    /**
     * An app counts as stored only while its status is non-null. A row whose status is null is
     * treated as absent by updateApp and updateAppStatus.
     */
    private boolean hasAppStatus(String id) {
        return getAppStatus(id) != null;
    }

    /**
     * Any failure, including a query error, is reported as "table missing", so callers fall back
     * to empty or null results.
     */
    private boolean isTableExisting(SQLiteDatabase db) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            cursor = db.rawQuery(
                    "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + TABLE_NAME
                            + "'", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    exists = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            sLogger.e(e.getCause(), "Error creating database cursor.");
        }
        return exists;
    }

    /**
     * Verifies whether given app status is valid.
     *
     * @param status
     *            The app status.
     * @return True, if app status is valid. False otherwise.
     */
    private boolean isValidCarAppStatus(String status) {
        // Null is accepted so that updateApp can mean "keep" or "default". The match ignores case,
        // but the value is stored in the caller's case.
        return status == null
                || status.equalsIgnoreCase("ACTIVATED")
                || status.equalsIgnoreCase("ACTIVATED_AND_LOGGED_OUT")
                || status.equalsIgnoreCase("DEACTIVATED")
                || status.equalsIgnoreCase("DEACTIVATED_AND_LOGGED_OUT")
                || status.equalsIgnoreCase("READ_DISCLAIMER")
                || status.equalsIgnoreCase("LOGGED_OUT")
                || status.equalsIgnoreCase("NOT_CONFIGURED")
                || status.equalsIgnoreCase("NOT_INSTALLED");
    }

    /**
     * Verify if it's a valid car app id.
     *
     * @param id
     *            The car app ID.
     * @return True, if id is valid. False otherwise.
     */
    private boolean isValidId(String id) {

        // check, if id is null or empty
        return id != null && !id.isEmpty() && !id.startsWith(".");
    }

    /**
     * Each listener triggers its own full table read. A listener must not register or unregister
     * from inside the callback, since the set is being iterated.
     */
    private void notifyOnInstalledAppsChangedListeners() {
        mSortedAppNames = null;
        if (mListeners == null) {
            return;
        }
        // HashSet iteration gives no fixed notification order.
        for (OnInstalledAppsChangedListener listener : mListeners) {
            listener.OnInstalledAppsChanged(getAppModels());
        }
    }

    /**
     * Deletes an application from the store.
     *
     * @param id
     *            The car app id.
     */
    public void deleteApp(String id) {
        sLogger.d("deleteApp(%s)", id);
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        db.delete(TABLE_NAME, COLUMNS[ColumnIdx.ID.ordinal()].mName + " = ?", new String[] {
            id
        });
        // Listeners are notified even when no row matched the id.
        notifyOnInstalledAppsChangedListeners();
    }

    /**
     * Returns a hash value of app.
     *
     * @param id
     *            The car app ID.
     * @return The hash value of app.
     */
    public String getAppHashValue(String id) {
        return getString(id, ColumnIdx.HASH_VALUE.ordinal());
    }

    /**
     * Returns icon of app.
     *
     * @param id
     *            The car app id.
     * @return The app icon.
     */
    public byte[] getAppIcon(String id) {
        return getBlob(id, ColumnIdx.APP_ICON.ordinal());
    }

    /**
     * Returns the all car app Ids installed in the store.
     *
     * @return The list of car app Ids installed in the store.
     */
    public List<String> getAppIds() {
        List<String> ids = new ArrayList<String>();
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        if (isTableExisting(db)) {
            Cursor cursor = null;
            try {
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables(TABLE_NAME);
                cursor = qb.query(db, null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(ColumnIdx.ID.ordinal()));
                }
            } catch (SQLiteException e) {
                sLogger.w("getAppIds - Error querying table %s", TABLE_NAME);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ids;
    }

    /**
     * Returns app info Json.
     *
     * @param id
     *            The car app id.
     * @return The app info Json.
     */
    public String getAppInfo(String id) {
        return getString(id, ColumnIdx.INFO.ordinal());
    }

    /**
     * Returns app info Json in parsed form.
     *
     * @param id
     *            The car app id
     * @return The app info Json parser
     */
    public AppInfoJsonParser getAppInfoParser(String id) {
        // Null and empty info both yield null, so callers need not parse an empty string.
        String info = getAppInfo(id);
        if (info == null || info.isEmpty()) {
            return null;
        }
        return new AppInfoJsonParser(info);
    }

    /**
     * Returns the car app launch action.
     *
     * @param id
     *            The car app id.
     * @return The car app launch action.
     */
    public String getAppLaunchAction(String id) {
        return getString(id, ColumnIdx.LAUNCH_ACTION.ordinal());
    }

    /**
     * Returns the car app main action.
     *
     * @param id
     *            The car app id.
     * @return The car app main action.
     */
    public String getAppMainAction(String id) {
        return getString(id, ColumnIdx.MAIN_ACTION.ordinal());
    }

    /**
     * Returns the car app settings action.
     *
     * @param id
     *            The car app ID.
     * @return The app settings action.
     */
    public String getAppSettingsAction(String id) {
        return getString(id, ColumnIdx.SETTINGS_ACTION.ordinal());
    }

    /**
     * Returns status of app.
     *
     * @param id
     *            The car app id.
     * @return The app status.
     */
    public String getAppStatus(String id) {
        return getString(id, ColumnIdx.STATUS.ordinal());
    }

    /**
     * Returns version of app.
     *
     * @param id
     *            The car app id.
     * @return The app version.
     */
    public String getAppVersion(String id) {
        return getString(id, ColumnIdx.VERSION.ordinal());
    }

    /**
     * Returns the package name of app.
     *
     * @param id
     *            The car app id.
     * @return The package name.
     */
    public String getPkgName(String id) {
        return getString(id, ColumnIdx.PKG_NAME.ordinal());
    }

    /**
     * Returns RHMI icon of app.
     *
     * @param id
     *            The car app id.
     * @return The RHMI icon.
     */
    public byte[] getRhmiAppIcon(String id) {
        return getBlob(id, ColumnIdx.RHMI_APP_ICON.ordinal());
    }

    /**
     * Returns the RHMI version of app.
     *
     * @param id
     *            The car app id.
     * @return The RHMI version.
     */
    public String getRhmiVersion(String id) {
        return getString(id, ColumnIdx.RHMI_VERSION.ordinal());
    }

    /**
     * Returns sorted list of all car app names.
     *
     * @return The car app names.
     */
    public List<String> getSortedAppNames() {
        // The cached list is reused while its size equals the number of stored ids. Writes in
        // this class clear it, so stored changes are picked up. If any app lacks info, the sizes
        // differ and the list is rebuilt on every call.
        if (mSortedAppNames != null && mSortedAppNames.size() == getAppIds().size()) {
            return mSortedAppNames;
        }
        List<String> appNames = new ArrayList<String>();
        for (String id : getAppIds()) {
            AppInfoJsonParser parser = getAppInfoParser(id);
            if (parser != null) {
                appNames.add(parser.getName());
            } else {
                sLogger.i("getSortedAppNames() - Could not get appInfo of %s", id);
            }
        }
        // Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
        Collections.sort(appNames);
        mSortedAppNames = appNames;
        return appNames;
    }

    /**
     * Prints all available car app data in the store.
     */
    public void printAppSummary() {
        // There is no table check here. A missing table surfaces as a SQLiteException, which is
        // only logged.
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        Cursor cursor = null;
        try {
            cursor = qb.query(db, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // The header and footer are printed only when at least one row exists. A single
                // row gets both.
                if (cursor.isFirst()) {
                    sLogger.i("===== Registered Feature Apps =====");
                }
                String id = cursor.getString(ColumnIdx.ID.ordinal());
                String status = cursor.getString(ColumnIdx.STATUS.ordinal());
                String appInfoJson = cursor.getString(ColumnIdx.INFO.ordinal());
                AppInfoJsonParser parser = new AppInfoJsonParser(appInfoJson);
                sLogger.i("%s, %s, %s", id, parser.getName(), status);
                if (cursor.isLast()) {
                    sLogger.i("==================================");
                }
            }
        } catch (SQLiteException e) {
            sLogger.w("printAppSummary - Error querying table %s", TABLE_NAME);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Registers a new listener to be notified if car apps have been installed or uninstalled. Does
     * nothing if the listener is already registered.
     */
    public void registerOnInstalledAppsChangedListener(OnInstalledAppsChangedListener listener) {
        if (mListeners == null) {
            mListeners = new HashSet<OnInstalledAppsChangedListener>();
        }

        // Adding the same listener twice has no effect, because the set compares with equals.
        mListeners.add(listener);
    }

    /**
     * Removes an already registered listener. Does nothing if the listener is not registered.
     */
    public void unregisterOnInstalledAppsChangedListener(OnInstalledAppsChangedListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Adds a new app to car app store or updates given parameters for existing apps. Null status
     * will be only allowed, if no entity exists in the store.
     *
     * @param id
     *            App ID.
     * @param version
     *            App version.
     * @param pkgName
     *            App package name.
     * @param info
     *            App info.
     * @param status
     *            App status.
     * @param appIcon
     *            App icon.
     * @param rhmiAppIcon
     *            App icon for RHMI.
     * @param mainAction
     *            Main action of the app.
     * @param settingsAction
     *            Settings action of the app.
     * @param launchAction
     *            Launch action of the app.
     * @param hashValue
     *            Hash value of the app.
     * @param timestamp
     *            App timestamp.
     * @param RHMIVersion
     *            Version of RHMI.
     * @return True, if app was added or updated. False otherwise.
     */
    public boolean updateApp(String id, String version, String pkgName, String info, String status,
            byte[] appIcon, byte[] rhmiAppIcon, String mainAction, String settingsAction,
            String launchAction, String hashValue, long timestamp, String RHMIVersion) {

        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();

        ContentValues values = new ContentValues();

        // A rejected id returns without logging and without notifying listeners.
        if (!isValidId(id)) {
            return false;
        }

        // The status is checked before the existence test, so an unknown status rejects both
        // update and insert. Null passes here and is handled in each branch.
        if (!isValidCarAppStatus(status)) {
            sLogger.w(
                    "updateApp(): Invalid app status while creating new Database entry for %s %s",
                    id, info);
            return false;
        }

        // An existing app gets a partial update. Null arguments and a timestamp of zero or below
        // leave the stored value unchanged, so a field cannot be cleared through this method.
        boolean appExist = hasAppStatus(id);
        if (appExist) {
            if (version != null) {
                values.put(COLUMNS[ColumnIdx.VERSION.ordinal()].mName, version);
            }
            if (info != null) {
                values.put(COLUMNS[ColumnIdx.INFO.ordinal()].mName, info);
            }
            if (status != null) {
                values.put(COLUMNS[ColumnIdx.STATUS.ordinal()].mName, status);
            }
            if (appIcon != null) {
                values.put(COLUMNS[ColumnIdx.APP_ICON.ordinal()].mName, appIcon);
            }
            if (rhmiAppIcon != null) {
                values.put(COLUMNS[ColumnIdx.RHMI_APP_ICON.ordinal()].mName, rhmiAppIcon);
            }
            if (mainAction != null) {
                values.put(COLUMNS[ColumnIdx.MAIN_ACTION.ordinal()].mName, mainAction);
            }
            if (settingsAction != null) {
                values.put(COLUMNS[ColumnIdx.SETTINGS_ACTION.ordinal()].mName, settingsAction);
            }
            if (launchAction != null) {
                values.put(COLUMNS[ColumnIdx.LAUNCH_ACTION.ordinal()].mName, launchAction);
            }
            if (hashValue != null) {
                values.put(COLUMNS[ColumnIdx.HASH_VALUE.ordinal()].mName, hashValue);
            }
            if (timestamp > 0) {
                values.put(COLUMNS[ColumnIdx.TIMESTAMP.ordinal()].mName, timestamp);
            }
            if (pkgName != null) {
                values.put(COLUMNS[ColumnIdx.PKG_NAME.ordinal()].mName, pkgName);
            }
            if (RHMIVersion != null) {
                values.put(COLUMNS[ColumnIdx.RHMI_VERSION.ordinal()].mName, RHMIVersion);
            }
            db.update(TABLE_NAME, values, COLUMNS[ColumnIdx.ID.ordinal()].mName + " = ?",
                    new String[] {
                        id
                    });
        } else {
            // A new row stores every argument as given, including nulls and a zero timestamp.
            values.put(COLUMNS[ColumnIdx.ID.ordinal()].mName, id);
            values.put(COLUMNS[ColumnIdx.VERSION.ordinal()].mName, version);
            values.put(COLUMNS[ColumnIdx.INFO.ordinal()].mName, info);

            // A status held in statusMap for this id overrides the caller's status. It is removed
            // here, so it applies to one insert only.
            if (statusMap != null && statusMap.containsKey(id)) {
                status = statusMap.get(id);
                statusMap.remove(id);
            }

            // The default keeps inserted rows non-null in status, so hasAppStatus finds them on
            // later calls.
            status = status == null ? "DEACTIVATED" : status;

            values.put(COLUMNS[ColumnIdx.STATUS.ordinal()].mName, status);
            values.put(COLUMNS[ColumnIdx.APP_ICON.ordinal()].mName, appIcon);
            values.put(COLUMNS[ColumnIdx.RHMI_APP_ICON.ordinal()].mName, rhmiAppIcon);
            values.put(COLUMNS[ColumnIdx.MAIN_ACTION.ordinal()].mName, mainAction);
            values.put(COLUMNS[ColumnIdx.SETTINGS_ACTION.ordinal()].mName, settingsAction);
            values.put(COLUMNS[ColumnIdx.LAUNCH_ACTION.ordinal()].mName, launchAction);
            values.put(COLUMNS[ColumnIdx.HASH_VALUE.ordinal()].mName, hashValue);
            values.put(COLUMNS[ColumnIdx.TIMESTAMP.ordinal()].mName, timestamp);
            values.put(COLUMNS[ColumnIdx.PKG_NAME.ordinal()].mName, pkgName);
            values.put(COLUMNS[ColumnIdx.RHMI_VERSION.ordinal()].mName, RHMIVersion);
            // The insert's row id is not checked. A true result means validation passed and the
            // write was attempted.
            db.insert(TABLE_NAME, null, values);
        }

        notifyOnInstalledAppsChangedListeners();
        return true;
    }

    /**
     * Updates the status of e.g. activated or deactivated.
     *
     * @param id
     *            App id.
     * @param status
     *            App status.
     */
    public void updateAppStatus(String id, String status) {
        // Only apps already stored are changed. Unlike updateApp, the status is not checked
        // against the allowed values here.
        if (hasAppStatus(id)) {
            SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDatabase();
            // Bound arguments keep ids and statuses containing quotes out of the SQL text.
            db.execSQL("UPDATE " + TABLE_NAME + " SET "
                    + COLUMNS[ColumnIdx.STATUS.ordinal()].mName + " = ? WHERE "
                    + COLUMNS[ColumnIdx.ID.ordinal()].mName + " = ?", new Object[] {
                        status, id
                    });
            notifyOnInstalledAppsChangedListeners();
        }
    }
}
