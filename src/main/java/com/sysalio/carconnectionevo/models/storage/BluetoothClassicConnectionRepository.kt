/*
 * Keeps a set of Bluetooth classic connection UUIDs in memory and mirrors it into the secure
 * shared preferences under one key, one UUID per line. The set is loaded once at construction, and
 * every public method works on it under a single lock. Each change is written back through
 * SharedPrefsWriter's retrying put or delete. getAll returns a copy, so callers do not see later
 * changes.
 */
package com.sysalio.carconnectionevo.models.storage

import android.content.SharedPreferences
import com.sysalio.carconnectionevo.providers.PreferencesProvider
import app.dependency.DependencyResolver
import logging.Logger
import persistence.SharedPrefsWriter
import app.settings.ConnectionRepository
import java.util.UUID

/**
 * Stores the UUIDs of the connections made via Bluetooth classic in the shared preferences.
 */
class BluetoothClassicConnectionRepository(sharedPreferencesProvider: PreferencesProvider) :
    ConnectionRepository<UUID> {
    /**
     * Declared before the cached set, because property initializers run in declaration order and
     * loadConnections reads this field.
     */
    private val preferences: SharedPreferences = sharedPreferencesProvider.securePreferences

    /**
     * Creates a new instance of the [BluetoothClassicConnectionRepository]
     *
     * @param dependencyContainer container to resolve the dependency
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(
            PreferencesProvider::class.java
        )
    )

    /**
     * Guards the in-memory set and every write to storage, so a save and a delete cannot
     * interleave their rewrites of the stored string.
     */
    private val lock = Any()
    private var connections: MutableSet<UUID> = loadConnections()

    /**
     * Adding a UUID that is already in the set leaves the set unchanged but still rewrites the
     * whole stored list.
     */
    fun saveConnection(newValue: UUID) {
        synchronized(lock) {
            Logger.d("EVO: update value: $newValue")
            connections.add(newValue)
            storeCachedEntriesWithRetry(newValue)
        }
    }

    fun deleteEntry(key: UUID) {
        synchronized(lock) {
            Logger.d("EVO: delete entry for key $key")
            val removed = connections.remove(key)
            Logger.d("EVO: deleted entry $key from cache successfully: $removed")
            // Reads the stored value again to choose how to update storage. If nothing is stored,
            // only the memory copy changes. If the stored list holds just this key, deleteAll
            // removes it entirely. Otherwise the whole list is rewritten from the in-memory set.
            val cached = loadConnections()
            when {
                cached.isEmpty() -> Logger.d("EVO: stored VehicleIdentification entries are empty. Only clear cache.")
                cached.size == 1 && cached.first() == key -> {
                    Logger.d(
                        "EVO: stored VehicleIdentification entries only contain one element $cached. " +
                                "Delete all entries instead of single one"
                    )
                    deleteAll()
                }
                else -> {
                    cached.remove(key).also {
                        Logger.d("EVO: deleted $key from $cached successfully: $it")
                    }
                    storeCachedEntriesWithRetry()
                }
            }
        }
    }

    override fun deleteAll() {
        synchronized(lock) {
            Logger.d("EVO: deleteAll() BluetoothClassicConnections: $connections")
            connections.clear()
            with(SharedPrefsWriter) {
                preferences.deleteWithRetry(SAVED_KEY)
            }
        }
    }

    override fun getAll(): List<UUID> {
        synchronized(lock) {
            Logger.v("EVO: getAll() UUIDs: $connections")
            return connections.toList()
        }
    }

    /**
     * Callers must hold the lock, since this reads the shared set; the entry is only a label for
     * the write. Two UUIDs a and b are stored as "a\nb".
     */
    private fun storeCachedEntriesWithRetry(entry: UUID? = null) {
        val entriesAsCsv = connections.joinToString("\n") { it.toString() }
        with(SharedPrefsWriter) {
            preferences.putWithRetry(SAVED_KEY, entriesAsCsv, description = entry.toString())
        }
    }

    private fun loadConnections(): MutableSet<UUID> {
        val entries = mutableSetOf<UUID>()
        if (preferences.contains(SAVED_KEY)) {
            val cachedString = preferences.getString(SAVED_KEY, "")
            Logger.d("EVO: Got $cachedString from SharedPreferences")
            if (!cachedString.isNullOrEmpty()) {
                // Blank lines are dropped, and any line that UUID.fromString rejects is logged and
                // skipped, so one corrupt line does not lose the rest. Repeated UUIDs collapse
                // into one set entry.
                cachedString.lines()
                    .filterNot { it.isBlank() } // remove blank lines
                    .map { uuid ->
                        runCatching {
                            UUID.fromString(uuid)
                        }.onFailure {
                            Logger.d("EVO: invalid UUID skipped: '$it'")
                        }.getOrNull()
                    }.filterNotNull()
                    .let {
                        entries.addAll(it)
                    }
            }
        } else {
            Logger.d("EVO: SharedPreferences do not contain key $SAVED_KEY")
        }
        return entries
    }

    private companion object {
        private const val SAVED_KEY = "savedBluetoothClassicConnections"
    }
}
