/*
 * Builds the shared Room instance in the "downloads-db" file and registers the schema upgrades
 * from version 5 to 8. createDatabase must run before anything reads db, since reading the
 * lateinit property first throws UninitializedPropertyAccessException.
 */
package com.torvatec.downloader.services

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torvatec.downloader.models.DownloadsDatabase
import org.slf4j.LoggerFactory

object DatabaseService {
    private val log = LoggerFactory.getLogger("DownloaderPlugin")
    lateinit var db: DownloadsDatabase
    /**
     * Room chains these by version, so a database at 5 runs 5→6, 6→7 and 7→8 in order. An older
     * version has no path, and opening it fails.
     */
    private val migrations = arrayOf(object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            log.info("Migrate download table from 5 to 6")
            database.execSQL("ALTER TABLE download  ADD COLUMN expectedHashSum TEXT")
        }
    }, object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            log.info("Migrate download table from 6 to 7")
            database.execSQL("ALTER TABLE download  ADD COLUMN acknowledged INTEGER not null default 0")
        }
    }, object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            log.info("Migrate download table from 7 to 8")
            // Delete all downloads
            database.execSQL("DELETE FROM download")
            //Add uniqueDownloadId column to download table
            if(!database.query("SELECT * FROM download LIMIT 0").columnNames.contains("uniqueDownloadId")) {
                database.execSQL("ALTER TABLE download ADD COLUMN uniqueDownloadId TEXT")
            }

            // Create unique index on uniqueDownloadId
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_download_uniqueDownloadId ON download (uniqueDownloadId)")
        }
    })

    fun createDatabase(context: Context) {
        // This turns off Room's check that throws when a query runs on the main thread.
        var builder: RoomDatabase.Builder<DownloadsDatabase> = Room.databaseBuilder(context, DownloadsDatabase::class.java, "downloads-db").allowMainThreadQueries()
        for (migration in migrations) {
            builder = builder.addMigrations(migration)
        }
        db = builder.build()
    }
}
