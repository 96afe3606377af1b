/*
 * Lists remote-service capabilities as singleton objects; because the interface is sealed, a
 * `when` over this type can cover every case without an else branch.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

sealed interface RemoteServicesCapabilityType {
    data object Locate : RemoteServicesCapabilityType
    data object Lock : RemoteServicesCapabilityType
    data object ClimatizeEngineStart : RemoteServicesCapabilityType
    data object Climatize : RemoteServicesCapabilityType
    data object Horn : RemoteServicesCapabilityType
    data object Lights : RemoteServicesCapabilityType
    data object Unlock : RemoteServicesCapabilityType
}
