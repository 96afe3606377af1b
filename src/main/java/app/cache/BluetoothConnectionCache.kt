/*
 * Keeps a set of Bluetooth connection UUIDs in memory and mirrors it to one preferences entry,
 * stored as newline-separated UUID strings. The set is read from preferences once, at
 * construction. Adding or removing changes the in-memory set and then rewrites the whole entry,
 * while deleteAll clears both. addConnection, removeConnection, deleteAll and getAll all run under
 * one private lock object.
 */
package app.cache

import app.di.DependencyContainer
import logging.Logger
import app.storage.PersistenceHelper
import com.sysalio.carconnectionevo.providers.PreferencesProvider
import java.util.UUID

class BluetoothConnectionCache(sharedPreferencesProvider: PreferencesProvider) :
    ConnectionStore {
    private val preferences = sharedPreferencesProvider.getPreferences()
    private val lock = Any()
    /**
     * Declared after preferences because loadSavedConnections reads it, and property initializers
     * run in declaration order.
     */
    private var connections = loadSavedConnections()

    constructor(dependencyContainer: DependencyContainer) : this(
        dependencyContainer.get(PreferencesProvider::class.java),
    )

    fun addConnection(newValue: UUID) {
        synchronized(lock) {
            Logger.d("EVO: update value: " + newValue)
            connections.add(newValue)
            // Rewrites the whole stored list from the in-memory set, passing the added UUID as the
            // extra argument.
            saveConnections(newValue)
        }
    }

    /**
     * Removes connection defined by UUID from collection
     */
    fun removeConnection(key: UUID) {
        synchronized(lock) {
            Logger.d("EVO: delete entry for key $key")
            var result = connections.remove(key)
            Logger.d("EVO: deleted entry $key from cache successfully: $result")

            // Cache sanity check -> Will clear cache if only one element is set and this would be deleted
            val vInfo = loadSavedConnections()
            // Example: if storage holds {A} and A is removed, deleteAll wipes memory and the key.
            // If storage holds {A, B}, the in-memory set becomes {B} and saveConnections writes
            // that.
            if (!vInfo.isNullOrEmpty()) {
                if (vInfo.size == 1 && vInfo.first() == key) {
                    Logger.d(
                        "EVO: stored VehicleIdentification entries only contain one element $vInfo." +
                            " Delete all entries instead of single one",
                    )
                    // deleteAll takes the same lock already held here, which JVM monitors allow
                    // because they are reentrant.
                    deleteAll()
                } else {
                    // Changes only the reloaded copy and its logged result; what is written next
                    // comes from connections.
                    result = vInfo.remove(key)
                    Logger.d("EVO: deleted $key from $vInfo successfully: $result")
                    saveConnections()
                }
            } else {
                Logger.d("EVO: stored VehicleIdentification entries are empty. Only clear cache.")
            }
        }
    }

    /**
     * Deletes all stored connections.
     */
    override fun deleteAll() {
        synchronized(lock) {
            Logger.d("EVO: deleteAll() BluetoothClassicConnections: $connections")
            connections.clear()
            PersistenceHelper.deleteKey(
                preferences,
                STORAGE_KEY_BLUETOOTH_CLASSIC,
            )
        }
    }

    fun loadSavedConnections(): MutableSet<UUID> {
        val connections: MutableSet<UUID> = mutableSetOf()
        if (preferences.contains(STORAGE_KEY_BLUETOOTH_CLASSIC)) {
            val str = preferences.getString(STORAGE_KEY_BLUETOOTH_CLASSIC, "")
            Logger.d("EVO: Got $str from SharedPreferences")
            // An empty stored string yields an empty set. Blank lines and lines that fail UUID
            // parsing are dropped, so one bad line does not discard the rest.
            str?.takeIf(String::isNotEmpty)?.run {
                connections.addAll(
                    lines()
                        .filter(String::isNotBlank)
                        .map {
                            runCatching {
                                UUID.fromString(it)
                            }.onFailure { exception ->
                                Logger.d("EVO: invalid UUID skipped: '$exception'")
                            }.getOrNull()
                        }.filterNotNull(),
                )
            }
        } else {
            Logger.d("EVO: SharedPreferences do not contain key $STORAGE_KEY_BLUETOOTH_CLASSIC")
        }

        return connections
    }

    fun saveConnections(updatedParams: UUID? = null) {
        // Uses the format loadSavedConnections parses, one UUID per line, so two UUIDs become
        // "u1\nu2". An empty set writes an empty string.
        val newValue = connections.joinToString(separator = "\n") { it.toString() }
        // updatedParams.toString() gives "null" when no UUID is passed, as happens from
        // removeConnection.
        PersistenceHelper.saveString(
            preferences,
            STORAGE_KEY_BLUETOOTH_CLASSIC,
            newValue,
            updatedParams.toString(),
        )
    }

    override fun getAll(): List<UUID> {
        synchronized(lock) {
            Logger.v("EVO: getAll() UUIDs: $connections")
            // Returns a copy, so callers can neither change the set nor iterate it outside the
            // lock.
            return connections.toMutableList()
        }
    }

    companion object {
        private const val STORAGE_KEY_BLUETOOTH_CLASSIC = "savedBluetoothClassicConnections"
    }
}
