package de.torvatec.connected.lib.alexa_in_car.car

/**
 * @property MAPPED the vehicle is mapped
 * @property NOT_MAPPED the vehicle is not mapped
 * @property UNKNOWN the mapping status is not known
 */
enum class MappingStatus {
    /**
     * VehicleInfo.mapping is non-null, so UNKNOWN is the value when no status is known.
     */
    MAPPED,
    NOT_MAPPED,
    UNKNOWN
}
