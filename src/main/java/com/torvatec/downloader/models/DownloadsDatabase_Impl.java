/*
 * Builds the downloads database for Room. On first use the open helper creates the download,
 * header_field and settings tables plus Room's bookkeeping table. On each open it keeps the
 * database and starts the invalidation tracker over those three tables. The two DAOs are created
 * lazily once per database, and clearAllTables empties all three tables in one transaction.
 */
package com.torvatec.downloader.models;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.download.DownloadDao;
import app.download.DownloadDao_Impl;
import app.download.SettingsDao;
import app.download.SettingsDao_Impl;

/**
 * The Room implementation of DownloadsDatabase ("downloads-db", version 8): the tables of
 * DownloadEntity, HeaderFieldEntity and SettingsEntity, and the two DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadsDatabase_Impl extends DownloadsDatabase {
    // Volatile, so a DAO published inside the synchronized block is seen fully built by threads
    // reading it on the fast path.
    private volatile DownloadDao _downloadDao;

    private volatile SettingsDao _settingsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The delegate carries schema version 8. The identity hash is passed as both the current
        // and the legacy hash.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT NOT NULL, `relativePath` TEXT NOT NULL, `groupId` TEXT NOT NULL, `state` TEXT NOT NULL, `totalSizeBytes` INTEGER, `downloadedBytes` INTEGER, `downloadId` INTEGER, `expectedHashSum` TEXT, `acknowledged` INTEGER NOT NULL, `uniqueDownloadId` TEXT)");
                // As a nullable column under a unique index, uniqueDownloadId still allows several
                // rows with null.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_download_uniqueDownloadId` ON `download` (`uniqueDownloadId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `header_field` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `downloadId` INTEGER, `key` TEXT NOT NULL, `value` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`key` TEXT NOT NULL, `value` BLOB NOT NULL, PRIMARY KEY(`key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that Room compares with IDENTITY_HASH when it
                // opens the file.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `download`");
                db.execSQL("DROP TABLE IF EXISTS `header_field`");
                db.execSQL("DROP TABLE IF EXISTS `settings`");
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker reports changes to observers only for the tables named here.
        return new InvalidationTracker(this, "download", "header_field", "settings");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the deletes below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If a delete throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls back, so the tables are emptied together or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `download`");
            _db.execSQL("DELETE FROM `header_field`");
            _db.execSQL("DELETE FROM `settings`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public DownloadDao downloadDao() {
        // Skips the lock once the DAO exists. The second check under the lock stops two threads
        // from each building one.
        if (_downloadDao != null) {
            return _downloadDao;
        }
        synchronized (this) {
            if (_downloadDao == null) {
                _downloadDao = new DownloadDao_Impl(this);
            }
            return _downloadDao;
        }
    }

    @Override
    public SettingsDao progressDao() {
        if (_settingsDao != null) {
            return _settingsDao;
        }
        synchronized (this) {
            if (_settingsDao == null) {
                _settingsDao = new SettingsDao_Impl(this);
            }
            return _settingsDao;
        }
    }

    private static final String IDENTITY_HASH = "4f1d2c8e0b7a4e5f9c3d6a1b2e8f7c05";
}
