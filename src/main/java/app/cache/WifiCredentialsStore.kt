/*
 * Keeps an in-memory set of WifiCredentials mirrored as one JSON string under a single
 * SharedPreferences key. The set is decoded from preferences when the store is constructed. update
 * adds a new entry and rewrites the whole set, while delete removes an entry from memory and then
 * re-reads preferences to decide whether to drop the key entirely. deleteAll clears both memory
 * and the stored key. Every public method runs under one lock object, and getAll hands out a list
 * copy of the set.
 */
package app.cache

import android.content.SharedPreferences
import app.storage.PersistenceHelper
import com.sysalio.carconnectionevo.providers.PreferencesProvider
import di.DependencyContainer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.json.Json
import logging.Logger2
import wifi.WifiCredentials

/**
 * Store for the Wifi credentials at the local shared preferences.
 */
class WifiCredentialsStore(sharedPreferencesProvider: PreferencesProvider) : ConnectionStore {

    /**
     * Kotlin initializes properties in declaration order, so this must stay above cache, whose
     * initializer calls loadCredentials and reads preferences.
     */
    private val preferences: SharedPreferences = sharedPreferencesProvider.preferences
    /**
     * Guards cache and every write to the stored key, so that memory and stored JSON change
     * together.
     */
    private val lock = Any()
    private var cache: MutableSet<WifiCredentials> = loadCredentials()

    init {
        Logger2.d("EVO: Loaded stored WifiCredentials initially: $cache")
    }

    companion object {
        private const val CACHE_KEY = "wifiCredentials"
    }

    constructor(dependencyContainer: DependencyContainer)
            : this(dependencyContainer.resolve(PreferencesProvider::class.java))
    /**
     * Loads the stored [Set] of [WifiCredentials] from the [SharedPreferences].
     */
    @Suppress("SwallowedException")
    private fun loadCredentials(): MutableSet<WifiCredentials> {
        // Returns an empty set when the key is missing, its value is empty, or decoding throws
        // either caught exception. Duplicate entries in the stored list collapse into one.
        val credentials = mutableSetOf<WifiCredentials>()
        if (preferences.contains(CACHE_KEY)) {
            val encodedCredentials = preferences.getString(CACHE_KEY, "")
            Logger2.d("EVO: Got $encodedCredentials from SharedPreferences")
            if (!encodedCredentials.isNullOrEmpty()) {
                try {
                    credentials.addAll(
                        Json.decodeFromString(
                            ListSerializer(WifiCredentials.serializer()),
                            encodedCredentials
                        )
                    )
                } catch (e: SerializationException) {
                    Logger2.e("EVO: Could not deserialize $encodedCredentials to WifiCredentials: $e")
                } catch (e: IllegalArgumentException) {
                    Logger2.e("EVO: decoded input $encodedCredentials is not a valid instance WifiCredentials: $e")
                }
            }
        } else {
            Logger2.d("EVO: SharedPreferences do not contain key $CACHE_KEY")
        }
        return credentials
    }

    /**
     * Persists the complete [cache] of Wifi credentials to the [SharedPreferences].
     */
    private fun persist(changedValue: WifiCredentials? = null) {
        // Always serializes the entire cache. changedValue is only passed on as its string form,
        // which is "null" when no value is given.
        val encodedCredentials = Json.encodeToString(SetSerializer(WifiCredentials.serializer()), cache)
        PersistenceHelper.saveString(preferences, CACHE_KEY, encodedCredentials, changedValue = changedValue.toString())
    }

    /**
     * Deletes the given [key] from the cache and the [SharedPreferences].
     * @param key the [WifiCredentials] to delete
     */
    fun delete(key: WifiCredentials) {
        synchronized(lock) {
            Logger2.d("EVO: delete WifiCredentials=$key")
            // A key that is not in the cache yields false here, but the stored copy is still
            // checked below.
            val deletedFromCache = cache.remove(key)
            Logger2.d("EVO: deleted entry $key from cache successfully: $deletedFromCache")
            // Decides from the persisted entries rather than the cache. For example, stored [A]
            // with delete(A) removes the key; stored [] only clears the cache; stored [A, B]
            // rewrites the key from the cache, which now lacks A.
            val storedEntries = loadCredentials()
            when {
                storedEntries.size == 1 && storedEntries.first() == key -> {
                    Logger2.d(
                        "EVO: stored VehicleIdentification entries only contain one element $storedEntries. " +
                                "Delete all entries instead of single one"
                    )
                    // Reentrant JVM monitors let deleteAll take the same lock again. This also
                    // clears every other cache entry.
                    deleteAll()
                }
                storedEntries.isEmpty() -> Logger2.d("EVO: stored VehicleIdentification entries are empty. Only clear cache.")
                else -> {
                    val deletedFromPreferences = storedEntries.remove(key)
                    Logger2.d("EVO: deleted $key from $storedEntries successfully: $deletedFromPreferences")
                    // Writes the cache, which already lacks key. storedEntries only feeds the log
                    // line above.
                    persist()
                }
            }
        }
    }

    /**
     * Deletes all entries from the cache and the [SharedPreferences].
     */
    override fun deleteAll() {
        synchronized(lock) {
            Logger2.d("EVO: deleteAll WifiCredentials=$cache")
            cache.clear()
            PersistenceHelper.deleteKey(preferences, CACHE_KEY)
        }
    }

    /**
     * Updates and persists the entries from the cache to the [SharedPreferences]
     * after inserting the provided values.
     * @param newValue the new [WifiCredentials] to insert to the cache
     */
    fun update(newValue: WifiCredentials) {
        synchronized(lock) {
            // Equal credentials are neither added again nor persisted.
            if (!cache.contains(newValue)) {
                Logger2.d("EVO: update WifiCredentials=$newValue")
                cache.add(newValue)
                persist(newValue)
            } else {
                Logger2.d("EVO: update WifiCredentials=$newValue failed. Entry already existent")
            }
        }
    }

    override fun getAll(): List<WifiCredentials> {
        synchronized(lock) {
            Logger2.d("EVO: getAll WifiCredentials=$cache")
            // The copy keeps callers from mutating the cache outside the lock.
            return cache.toList()
        }
    }
}
