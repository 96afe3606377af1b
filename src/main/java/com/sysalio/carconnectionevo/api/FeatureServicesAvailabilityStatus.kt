/*
 * Enumerates feature service availability: available, pending, or unavailable, optionally with the
 * cause that blocks it.
 */
package com.sysalio.carconnectionevo.api

enum class FeatureServicesAvailabilityStatus {
    AVAILABLE,
    UNAVAILABLE,
    UNAVAILABLE_BY_SETTINGS,
    UNAVAILABLE_BY_FAILED_CONNECT_TO_WIFI,
    PENDING,
    UNAVAILABLE_BY_VEHICLE_WIFI_OFF,
    UNAVAILABLE_BY_USER_REJECT,
    UNAVAILABLE_BY_MISSING_AUTOMATIC_WIFI_CONNECT,
}
