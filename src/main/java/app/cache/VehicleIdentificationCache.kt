/*
 * Keeps vehicle identifications, each a pair of an optional head-unit UUID and an optional VIN, in
 * a set loaded once from preferences. After each change the set is rewritten in full as "uuid,vin"
 * lines. add filters input with isAcceptable. A fully identified entry is then stored while
 * entries sharing its VIN, and partial entries sharing its UUID, are purged. A partial entry is
 * stored only when no fully identified entry already covers it. remove reconciles memory with
 * storage, and deleteAll clears both. getVin, getAll, add, remove and deleteAll take one private
 * lock; removeByVin, removeDuplicates and persist are called from inside add or remove.
 */
package app.cache

import app.di.DependencyContainer
import logging.Logger
import app.storage.PersistenceHelper
import app.vehicle.VehicleIdentification
import com.sysalio.carconnectionevo.providers.PreferencesProvider
import java.util.UUID

class VehicleIdentificationCache(sharedPreferencesProvider: PreferencesProvider) :
    VehicleIdentificationRepository<VehicleIdentification> {
    private val preferences = sharedPreferencesProvider.getPreferences()
    private val lock = Any()
    /**
     * Declared after preferences because loadSavedIdentifications reads it, and property
     * initializers run in declaration order.
     */
    private var identifications = loadSavedIdentifications()

    constructor(dependencyContainer: DependencyContainer) : this(
        dependencyContainer.get(PreferencesProvider::class.java),
    )

    override fun getVin(headUnitId: UUID): String? {
        synchronized(lock) {
            // Returns the VIN of the first entry whose UUID matches. The result is null when
            // nothing matches or the match has no VIN.
            return identifications.find { it.uuid == headUnitId }?.vin
        }
    }

    /**
     * Deletes all stored vehicle identifications.
     */
    override fun deleteAll() {
        synchronized(lock) {
            Logger.d("EVO: deleteAll() VehicleInfo: $identifications")
            identifications.clear()
            PersistenceHelper.deleteKey(
                preferences,
                STORAGE_KEY_VEHICLE_IDENTIFICATIONS,
            )
        }
    }

    /**
     * Removes VehicleIdentification from the store
     */
    override fun remove(key: VehicleIdentification) {
        synchronized(lock) {
            Logger.d("EVO: delete entry for key $key")
            var result = identifications.remove(key)
            Logger.d("EVO: deleted entry $key from cache successfully: $result")

            // Cache sanity check -> Will clear cache if only one element is set and this would be deleted
            val vInfo = loadSavedIdentifications()
            // Example: if storage holds only the removed key, deleteAll clears everything.
            // Otherwise the in-memory set, already without the key, is persisted.
            if (vInfo.isNullOrEmpty()) {
                Logger.d("EVO: stored VehicleIdentification entries are empty. Only clear cache.")
            } else if (vInfo.size == 1 && vInfo.first() == key) {
                Logger.d(
                    "EVO: stored VehicleIdentification entries only contain one element $vInfo." +
                        " Delete all entries instead of single one",
                )
                // This is a reentrant call under the lock already held.
                deleteAll()
            } else {
                // Changes only the reloaded copy used for logging; persist writes identifications.
                result = vInfo.remove(key)
                Logger.d("EVO: deleted $key from $vInfo successfully: $result")
                persist()
            }
        }
    }

    fun isFullyIdentified(identification: VehicleIdentification): Boolean {
        // Requires a UUID and a non-blank VIN, so (U1, "  ") is not fully identified.
        return identification.uuid != null && !identification.vin.isNullOrBlank()
    }

    /**
     * Any entry with a UUID is accepted if its VIN, when present, has no storage separators.
     */
    fun isAcceptable(identification: VehicleIdentification): Boolean {
        // Without a UUID the VIN has to be present; no VIN may contain the storage separators
        if (identification.uuid == null && identification.vin.isNullOrBlank() ||
            identification.vin?.let { it.contains(",") || it.contains("\n") || it.contains("\r") } == true
        ) {
            // (null, null) and (U1, "V,1") are rejected, while (U1, null) and (null, "V1") pass.
            // Separators are refused because persist joins fields with commas and entries with
            // newlines.
            return false
        }
        return true
    }

    /**
     * Attempts to removes entries if the passed VehicleIdentification contains values and
     * shares a value with another in the repository.
     */
    fun removeDuplicates(identification: VehicleIdentification) {
        // A partial identification triggers no cleanup.
        if (!isFullyIdentified(identification)) {
            return
        }
        // Keeps every fully identified entry, plus any partial entry sharing neither VIN nor UUID
        // with the argument. For (U1, V1), this drops (U1, null) and (null, V1) but keeps (U2,
        // null).
        identifications = identifications
            .filter { info -> isFullyIdentified(info) || info.vin != identification.vin && info.uuid != identification.uuid }
            .toMutableSet()
    }

    fun removeByVin(vin: String) {
        // Drops every entry with this VIN, whether fully identified or not, by assigning a new
        // set.
        identifications =
            identifications.filter { info -> info.vin != vin }.toMutableSet()
    }

    fun persist(updatedParams: VehicleIdentification? = null) {
        // A null becomes an empty field, so (null, V1) is written as ",V1" and (U1, null) as
        // "U1,".
        val newValue = identifications.joinToString("\n") { "${it.uuid ?: ""},${it.vin ?: ""}" }
        PersistenceHelper.saveString(
            preferences,
            STORAGE_KEY_VEHICLE_IDENTIFICATIONS,
            newValue,
            updatedParams.toString(),
        )
    }

    /**
     * Adds an acceptable VehicleIdentification if it is not already present.
     */
    override fun add(newValue: VehicleIdentification) {
        val uuid = newValue.uuid
        val vin = newValue.vin
        Logger.d("EVO: update value with new id: $uuid, $vin")
        // A rejected value returns before the lock is taken and leaves the set and storage
        // unchanged.
        if (!isAcceptable(newValue)) {
            Logger.e("EVO: VehicleIdentification update value is not valid")
            return
        }

        synchronized(lock) {
            // Only add value if not already known.
            if (identifications.contains(newValue)) {
                // An entry equal to one already stored changes nothing and is not persisted.
                Logger.d("EVO: VehicleInfo($uuid, $vin) is already saved in the shared Preferences")
            } else {
                when {
                    // Example: adding (U1, V1) to {(U2, V1), (U1, null), (U3, null)} removes (U2,
                    // V1) by VIN and (U1, null) as a partial duplicate. The result is {(U3, null),
                    // (U1, V1)}.
                    isFullyIdentified(newValue) -> {
                        newValue.vin?.let {
                            Logger.d("EVO: removing entries with duplicate vin")
                            removeByVin(it)
                        }

                        identifications.add(newValue)
                        removeDuplicates(newValue)
                    }

                    // A partial entry already covered by a fully identified entry with the same
                    // VIN or UUID is not added. The unchanged set is still persisted before
                    // returning.
                    identifications.any {
                        isFullyIdentified(it) &&
                            (it.vin == newValue.vin || it.uuid == newValue.uuid)
                    } -> return persist(newValue)

                    else -> identifications.add(newValue)
                }

                // Reached after either adding branch; writes the full set, with newValue passed as
                // text.
                persist(newValue)
            }
        }
    }

    private fun loadSavedIdentifications(): MutableSet<VehicleIdentification> {
        val vInfo: MutableSet<VehicleIdentification> = mutableSetOf()

        if (preferences.contains(STORAGE_KEY_VEHICLE_IDENTIFICATIONS)) {
            val str =
                preferences.getString(STORAGE_KEY_VEHICLE_IDENTIFICATIONS, "")
            Logger.d("EVO: Got $str from SharedPreferences")
            str?.let { _str ->
                _str.takeIf(String::isNotEmpty)?.run {
                    // lines() splits on \n, \r and \r\n, the same characters isAcceptable keeps
                    // out of VINs.
                    val mapped = lines()
                        .map { line ->
                            val components = line.split(",")
                            // substituting blank strings with null so our validity check isn't thrown off
                            val uuidString = components[0].takeIf(String::isNotBlank)
                            // A line such as "U1," has an empty second component, which becomes
                            // null here.
                            val vin = components[1].takeIf(String::isNotBlank)
                            val uuid =
                                uuidString?.let {
                                    try {
                                        UUID.fromString(it)
                                    } catch (e: IllegalArgumentException) {
                                        Logger.e("EVO: $e: invalid UUID string found: $it")
                                        null
                                    }
                                }
                            // A line with neither a valid UUID nor a VIN, such as ",", yields no
                            // entry. An unparsable UUID next to a VIN keeps the VIN alone.
                            if (uuid != null || vin != null) VehicleIdentification(uuid, vin) else null
                        }
                        .filterNotNull()
                    vInfo.addAll(mapped)
                }
            }
        } else {
            Logger.d("EVO: SharedPreferences do not contain key $STORAGE_KEY_VEHICLE_IDENTIFICATIONS")
        }

        return vInfo
    }

    override fun getAll(): List<VehicleIdentification> {
        synchronized(lock) {
            Logger.v("EVO: getAll() UUIDs: $identifications")
            // Returns a copy, so callers cannot change the set or iterate it outside the lock.
            return identifications.toMutableList()
        }
    }

    companion object {
        private const val STORAGE_KEY_VEHICLE_IDENTIFICATIONS = "savedVehicleIdentifications"
    }
}
