/*
 * Defines a closed set of trip states as singleton data objects, so a when over all six needs no
 * else branch and states compare by identity.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

sealed interface TripStatusData {
    data object Undefined : TripStatusData

    data object HistoryNotActive : TripStatusData

    data object NoTripsYet : TripStatusData

    data object Success : TripStatusData

    data object AppVersionNotSupported : TripStatusData

    data object AppVersionNotFound : TripStatusData
}
