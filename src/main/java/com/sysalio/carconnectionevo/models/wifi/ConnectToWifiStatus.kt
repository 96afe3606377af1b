/*
 * Lists the possible states of a Wi-Fi connect request and maps four of them onto feature-service
 * availability statuses.
 */
package com.sysalio.carconnectionevo.models.wifi

import com.sysalio.carconnectionevo.api.FeatureServicesAvailabilityStatus

enum class ConnectToWifiStatus {
    SUCCEEDED, FAILED, IN_PROGRESS, CANCELLED_BY_NEW_REQUEST, UNKNOWN,
    FAILED_NETWORK_LOST, REJECTED_BY_USER, FAILED_IN_AUTOMATIC_CONNECT;

    fun toFeatureServicesAvailabilityStatus(): FeatureServicesAvailabilityStatus? =
        when(this) {
            FAILED -> FeatureServicesAvailabilityStatus.UNAVAILABLE_BY_FAILED_CONNECT_TO_WIFI
            IN_PROGRESS -> FeatureServicesAvailabilityStatus.PENDING
            REJECTED_BY_USER -> FeatureServicesAvailabilityStatus.UNAVAILABLE_BY_USER_REJECT
            FAILED_IN_AUTOMATIC_CONNECT -> FeatureServicesAvailabilityStatus.UNAVAILABLE_BY_MISSING_AUTOMATIC_WIFI_CONNECT
            else -> null
        }
}
