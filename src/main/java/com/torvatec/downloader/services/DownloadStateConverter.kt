/*
 * Room stores DownloadStateInternal as its string form and reads it back with valueOf, so an
 * unknown stored name throws IllegalArgumentException.
 */
package com.torvatec.downloader.services

import androidx.room.TypeConverter
import com.torvatec.downloader.models.DownloadStateInternal

internal class DownloadStateConverter {
    @TypeConverter
    fun parseDownloadState(name: String): DownloadStateInternal {
        return DownloadStateInternal.valueOf(name)
    }

    @TypeConverter
    fun stateToString(state: DownloadStateInternal): String {
        return state.toString()
    }
}
