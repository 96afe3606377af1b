package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * The audio source the head unit is asked to play from.
 */
data class EntertainmentStatus(val statusAvailableSources: StatusAvailableSources) : BaseCarDataValue() {
    data class StatusAvailableSources(val source: EntertainmentSource)

    enum class EntertainmentSource {
        EXTERNAL_BLUETOOTH
    }
}
