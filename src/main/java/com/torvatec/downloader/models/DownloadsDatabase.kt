/*
 * Declares the Room database over the download, header field and settings entities and exposes
 * their DAOs, with DownloadStateConverter mapping state values to stored columns.
 */
package com.torvatec.downloader.models

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.torvatec.downloader.services.DownloadStateConverter
import app.download.DownloadDao
import app.download.SettingsDao
import download.entity.DownloadEntity
import download.entity.HeaderFieldEntity
import download.entity.SettingsEntity

/**
 * Version 8 has to be reachable through the migrations registered in DatabaseService for existing
 * installs to open.
 */
@Database(entities = [DownloadEntity::class, HeaderFieldEntity::class, SettingsEntity::class], version = 8, exportSchema = true)
@TypeConverters(DownloadStateConverter::class)
abstract class DownloadsDatabase : RoomDatabase() {
    abstract fun downloadDao(): DownloadDao
    abstract fun progressDao(): SettingsDao
}
