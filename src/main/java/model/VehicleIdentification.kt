package model

import java.util.UUID

/**
 * Represents the unique identification of a vehicle.
 * Both headunitId and vin are nullable, meaning that it can be represented by any of them or both.
 * At least one of the identifiers (headunitId or vin) must be present during instantiation
 */
data class VehicleIdentification(
    val headunitId: UUID?,
    val vin: String?
) {
    /**
     * If both are null, require throws IllegalArgumentException. Either identifier alone is
     * accepted.
     */
    init {
        require(headunitId != null || vin != null) { "At least one property must be present" }
    }
}
