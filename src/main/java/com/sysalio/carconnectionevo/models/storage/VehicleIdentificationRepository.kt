/*
 * Caches vehicle identifications, which pair an optional head unit UUID with an optional VIN, in a
 * set under one lock. It mirrors that set into the secure shared preferences as "id,vin" lines.
 * The set is loaded once at construction. update validates the value first, then merges it so a
 * complete pair replaces partial or conflicting entries, and rewrites the stored string. delete
 * and deleteAll use SharedPrefsWriter's retrying delete, getVin looks up an entry by head unit id,
 * and getAll returns a copy.
 */
package com.sysalio.carconnectionevo.models.storage

import android.content.SharedPreferences
import com.sysalio.carconnectionevo.providers.PreferencesProvider
import app.dependency.DependencyResolver
import logging.Logger
import model.VehicleIdentification
import persistence.SharedPrefsWriter
import repository.VehicleIdentificationStorage
import java.util.UUID

/**
 * Stores the VINs and head unit ids of the connected vehicles in the shared preferences.
 */
class VehicleIdentificationRepository(sharedPreferencesProvider: PreferencesProvider) :
    VehicleIdentificationStorage<VehicleIdentification> {
    /**
     * Must stay above identifications, since initializers run in declaration order and
     * loadIdentifications reads this field.
     */
    private val preferences: SharedPreferences = sharedPreferencesProvider.securePreferences

    /**
     * Creates a new instance of the [VehicleIdentificationRepository]
     *
     * @param dependencyContainer container to resolve the dependency
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(
            PreferencesProvider::class.java
        )
    )

    private val lock = Any()
    private var identifications: MutableSet<VehicleIdentification> = loadIdentifications()

    override fun deleteAll() {
        synchronized(lock) {
            Logger.d("EVO: deleteAll() VehicleInfo: $identifications")
            identifications.clear()
            with(SharedPrefsWriter) {
                preferences.deleteWithRetry(SAVED_KEY)
            }
        }
    }

    /**
     * Validation runs before the lock is taken because it only reads the argument; an invalid
     * value is logged and nothing changes. Membership uses VehicleIdentification equality, so a
     * value equal to a stored one is only logged.
     */
    override fun update(newValue: VehicleIdentification) {
        Logger.d("EVO: update value with new id: ${newValue.headunitId}, ${newValue.vin}")
        if (!isValid(newValue)) {
            Logger.e("EVO: VehicleIdentification update value is not valid")
            return
        }
        synchronized(lock) {
            if (!identifications.contains(newValue)) {
                if (isComplete(newValue)) {
                    // Example: with (id1,null), (null,V1) and (id2,V1) stored, updating with
                    // (id1,V1) first drops both V1 entries here. The new pair is then added, and
                    // removeDuplicates drops (id1,null), leaving only (id1,V1).
                    newValue.vin?.let { vin ->
                        Logger.d("EVO: removing entries with duplicate vin")
                        // cleanup duplicates
                        removeByVin(vin)
                    }
                    // update list
                    identifications.add(newValue)
                    // remove incomplete entries sharing the vin or id
                    removeDuplicates(newValue)
                } else if (identifications.any { entry ->
                        isComplete(entry) && (entry.vin == newValue.vin || entry.headunitId == newValue.headunitId)
                    }) {
                    // discard already existing entry
                } else {
                    // An incomplete value is stored only when no complete entry shares its VIN or
                    // head unit id; otherwise it is discarded.
                    identifications.add(newValue)
                }
                // Runs for every value not already present, so storage is rewritten even when an
                // incomplete value was discarded.
                storeEntries(newValue)
            } else {
                Logger.d("EVO: VehicleInfo(${newValue.headunitId}, ${newValue.vin}) is already saved in the shared Preferences")
            }
        }
    }

    /**
     * Returns the VIN of the first entry with this head unit id, or null when no entry matches or
     * the matching entry has no VIN.
     */
    override fun getVin(headUnitId: UUID): String? {
        synchronized(lock) {
            return identifications.firstOrNull { it.headunitId == headUnitId }?.vin
        }
    }

    override fun delete(key: VehicleIdentification) {
        synchronized(lock) {
            Logger.d("EVO: delete entry for key $key")
            val removed = identifications.remove(key)
            Logger.d("EVO: deleted entry $key from cache successfully: $removed")
            // Reads storage again to pick one of three cases. If nothing is stored, only the
            // in-memory removal applies. If the stored list holds just this key, deleteAll clears
            // it. Otherwise storage is rewritten from the in-memory set.
            val cached = loadIdentifications()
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
                    storeEntries()
                }
            }
        }
    }

    override fun getAll(): List<VehicleIdentification> {
        synchronized(lock) {
            Logger.v("EVO: getAll() UUIDs: $identifications")
            return identifications.toList()
        }
    }

    /**
     * Keeps every complete entry, plus any entry that shares neither VIN nor head unit id with the
     * given pair, because && binds tighter than ||. Does nothing when the argument is incomplete.
     */
    private fun removeDuplicates(identification: VehicleIdentification) {
        if (!isComplete(identification)) return

        identifications = identifications.filter { element ->
            isComplete(element)
                    || element.vin != identification.vin && element.headunitId != identification.headunitId
        }.toMutableSet()
    }

    /**
     * Also removes complete entries with a different head unit id, so after a complete update one
     * VIN belongs to at most one stored pair.
     */
    private fun removeByVin(vin: String) {
        identifications = identifications.filterNot { element ->
            element.vin == vin
        }.toMutableSet()
    }

    /**
     * Callers must hold the lock. Missing parts become empty strings, so (id1,null) and (null,V1)
     * are stored as "id1,\n,V1".
     */
    private fun storeEntries(entry: VehicleIdentification? = null) {
        val entriesAsCsv = identifications.joinToString("\n") {
            "${it.headunitId ?: ""},${it.vin ?: ""}"
        }
        with(SharedPrefsWriter) {
            preferences.putWithRetry(SAVED_KEY, entriesAsCsv, description = entry.toString())
        }
    }

    private fun loadIdentifications(): MutableSet<VehicleIdentification> {
        val entries = mutableSetOf<VehicleIdentification>()
        if (preferences.contains(SAVED_KEY)) {
            val cachedString = preferences.getString(SAVED_KEY, "")
            Logger.d("EVO: Got $cachedString from SharedPreferences")
            if (!cachedString.isNullOrEmpty()) {
                // isValid keeps commas and line breaks out of VINs passed to update, so each
                // stored line splits into exactly a head unit id part and a VIN part. Blank parts
                // become null, and an unparsable UUID is logged and also becomes null. A line left
                // with neither part is dropped.
                cachedString.lines()
                    .map { it.split(",") }
                    .map { (uuidString, vin) ->
                        (uuidString.takeIf { it.isNotBlank() })?.let {
                            try {
                                UUID.fromString(it)
                            } catch (e: IllegalArgumentException) {
                                Logger.e("EVO: $e: invalid UUID string found: $it")
                                null
                            }
                        } to vin.takeIf { it.isNotBlank() }
                    }// remove entries where both parameters are null
                    .filterNot { (uuid, vin) -> uuid == null && vin == null }
                    .map { (uuid, vin) ->
                        VehicleIdentification(
                            headunitId = uuid,
                            vin = vin
                        )
                    }
                    .let {
                        entries.addAll(it)
                    }
            }
        } else {
            Logger.d("EVO: SharedPreferences do not contain key $SAVED_KEY")
        }
        return entries
    }

    /**
     * Complete means a head unit id plus a non-blank VIN; in update, only complete pairs displace
     * other entries.
     */
    private fun isComplete(identification: VehicleIdentification): Boolean =
        identification.headunitId != null && !identification.vin.isNullOrBlank()

    /**
     * Valid if it has a head unit id or a non-blank vin, and any vin has no ',' or line break,
     * which are the storage separators.
     */
    private fun isValid(identification: VehicleIdentification): Boolean =
        (identification.headunitId != null || !identification.vin.isNullOrBlank())
                && identification.vin?.contains(",") != true
                && identification.vin?.contains("\n") != true
                && identification.vin?.contains("\r") != true

    private companion object {
        private const val SAVED_KEY = "savedVehicleIdentifications"
    }
}
