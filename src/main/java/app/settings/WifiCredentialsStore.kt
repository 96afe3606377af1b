/*
 * Keeps a set of Wi-Fi credentials in memory, mirrored as a JSON list under one key in the
 * provider's secure preferences. The set is loaded once at construction, and later reads are
 * served from memory. Every change, made under one lock, updates the set first and then rewrites
 * or deletes the whole stored list through SharedPrefsWriter's retrying helpers. Entries are
 * deduplicated by equality, and mutableSetOf keeps their insertion order.
 */
package app.settings

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.PreferencesProvider
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import logging.Logger2
import wifi.WifiCredentials
import persistence.SharedPrefsWriter

/**
 * Stores Wi-Fi credentials in shared preferences and keeps an in-memory cache of them.
 */
class WifiCredentialsStore(
    sharedPreferencesProvider: PreferencesProvider
) : ConnectionRepository<WifiCredentials> {
    private val preferences = sharedPreferencesProvider.securePreferences

    private val lock = Any()
    /**
     * Loaded during property initialisation, so preferences must be declared above this line to be
     * set already.
     */
    private var credentials: MutableSet<WifiCredentials> = loadCredentials()

    init {
        Logger2.d("EVO: Loaded stored WifiCredentials initially: $credentials")
    }

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(PreferencesProvider::class.java)
    )

    override fun getAll(): List<WifiCredentials> {
        synchronized(lock) {
            Logger2.d("EVO: getAll WifiCredentials=${credentials}")
            // Returns a copy, so callers cannot change the cache through the list.
            return credentials.toList()
        }
    }

    override fun deleteAll() {
        synchronized(lock) {
            Logger2.d("EVO: deleteAll WifiCredentials=${credentials}")
            credentials.clear()
            with(SharedPrefsWriter) {
                preferences.deleteWithRetry(PREF_KEY_CREDENTIALS)
            }
        }
    }

    /**
     * Only adds. An entry equal to one already cached causes no write, and the new value is passed
     * to the writer only as its description.
     */
    fun updateCredentials(newValue: WifiCredentials) {
        synchronized(lock) {
            if (!credentials.contains(newValue)) {
                Logger2.d("EVO: update WifiCredentials=${newValue}")
                credentials.add(newValue)
                saveCredentials(newValue)
            } else {
                Logger2.d("EVO: update WifiCredentials=${newValue} failed. Entry already existent")
            }
        }
    }

    fun deleteCredentials(key: WifiCredentials) {
        synchronized(lock) {
            Logger2.d("EVO: delete WifiCredentials=${key}")
            val isDeletedFromCache = credentials.remove(key)
            Logger2.d("EVO: deleted entry $key from cache successfully: $isDeletedFromCache")

            // Re-reads storage rather than trusting the cache. With stored [A] and key A, the
            // preference is deleted outright. With stored [A, B], the list is rewritten. The write
            // serializes the cache, not allCredentials, so the remove there only feeds the log.
            val allCredentials = loadCredentials()
            if (allCredentials.size == 1 && allCredentials.single() == key) {
                Logger2.d("EVO: stored VehicleIdentification entries only contain one element " +
                        "$allCredentials. Delete all entries instead of single one")
                // Re-enters the same lock, which JVM monitors allow.
                deleteAll()
            } else if (allCredentials.isNotEmpty()) {
                val isDeletedFromStorage = allCredentials.remove(key)
                Logger2.d("EVO: deleted $key from $allCredentials successfully: $isDeletedFromStorage")
                saveCredentials()
            } else {
                Logger2.d("EVO: stored VehicleIdentification entries are empty. Only clear cache.")
            }
        }
    }

    /**
     * An absent key, an empty string or undecodable JSON all give an empty set. Decode errors are
     * logged and not thrown.
     */
    private fun loadCredentials(): MutableSet<WifiCredentials> {
        val result: MutableSet<WifiCredentials> = mutableSetOf()
        if (preferences.contains(PREF_KEY_CREDENTIALS)) {
            val serializedCredentials = preferences.getString(PREF_KEY_CREDENTIALS, "")
            Logger2.d("EVO: Got $serializedCredentials from SharedPreferences")
            if (serializedCredentials.isNullOrEmpty()) {
                return result
            }

            try {
                Json.decodeFromString<List<WifiCredentials>>(serializedCredentials).forEach { element ->
                    result.add(element)
                }
            } catch (e: SerializationException) {
                Logger2.e("EVO: Could not deserialize $serializedCredentials to WifiCredentials")
            } catch (e: IllegalArgumentException) {
                Logger2.e("EVO: decoded input $serializedCredentials is not a valid instance WifiCredentials")
            }
        } else {
            Logger2.d("EVO: SharedPreferences do not contain key $PREF_KEY_CREDENTIALS")
        }
        return result
    }

    /**
     * Always writes the whole cached set. The argument is used only as a description for the
     * writer.
     */
    private fun saveCredentials(modifiedElement: WifiCredentials? = null) {
        val serializedCredentials: String = Json.encodeToString(credentials.toList())
        with(SharedPrefsWriter) {
            preferences.putWithRetry(
                PREF_KEY_CREDENTIALS,
                serializedCredentials,
                description = modifiedElement.toString()
            )
        }
    }

    private companion object {
        const val PREF_KEY_CREDENTIALS: String = "wifiCredentials"
    }
}
