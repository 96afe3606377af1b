package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * {"apiRegistry":{"name":...}}: a field was registered on the CDS API registry, named without its
 * "api." prefix.
 */
data class ApiRegistryFieldRegistration(val apiRegistry: ApiRegistry) : BaseCarDataValue() {
    data class ApiRegistry(val name: String)
}
