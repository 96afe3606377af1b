/*
 * Stores when error files were last checked, as epoch milliseconds under one preferences key, with
 * an in-memory copy. The first read loads from preferences and fills the cache, and later reads
 * skip storage.
 */
package de.torvatec.connected.lib.alexa_in_car.speech

import de.torvatec.connected.lib.util.IPreferences

import java.util.Date

class AlexaErrorMessageLastSyncStorageService(
    private val preferences: IPreferences
) : IAlexaErrorMessageLastSyncStorageService {
    
    companion object {
        private const val ERROR_FILES_LAST_CHECKED_ON = "alexa_lastCheckedOn"
    }

    /**
     * Null until the first read or write.
     */
    private var lastCheckedOnMemoryCache: Date? = null

    @Synchronized
    private fun readLastChecked(): Date {
        return Date(preferences.getLong(ERROR_FILES_LAST_CHECKED_ON)).also {
            lastCheckedOnMemoryCache = it
        }
    }

    @Synchronized
    override fun setLastCheckedOn(value: Date) {
        lastCheckedOnMemoryCache = value
        preferences.putLong(ERROR_FILES_LAST_CHECKED_ON, value.time)
    }

    override fun getLastCheckedOn(): Date {
        // Falls back to preferences only while the cache is empty.
        return lastCheckedOnMemoryCache ?: readLastChecked()
    }
}
