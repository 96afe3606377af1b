package repository

import java.util.UUID

/**
 * Storage of the identifications (head unit id, VIN) of the vehicles paired with this app.
 */
interface VehicleIdentificationStorage<T> {
    fun update(newValue: T)
    fun getVin(headUnitId: UUID): String?
    fun delete(key: T)
    fun deleteAll()
    fun getAll(): List<T>
}
