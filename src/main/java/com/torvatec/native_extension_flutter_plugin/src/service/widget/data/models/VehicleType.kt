/*
 * A closed set of four singleton vehicle kinds, so a when over VehicleType needs no else branch.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

sealed interface VehicleType {
    data object Connected : VehicleType
    data object NonConnected : VehicleType
    data object Demo : VehicleType
    data object Predelivery : VehicleType
}
