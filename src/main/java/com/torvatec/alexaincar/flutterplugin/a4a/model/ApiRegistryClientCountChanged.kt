package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * {"apiRegistry":{"message":...,"value":n}}: the number of clients on the CDS API registry changed.
 */
data class ApiRegistryClientCountChanged(val apiRegistry: ApiRegistry) : BaseCarDataValue() {
    data class ApiRegistry(val message: String?, val value: Int)
}
