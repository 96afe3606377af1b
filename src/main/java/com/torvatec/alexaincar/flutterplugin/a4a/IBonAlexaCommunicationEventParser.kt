package com.torvatec.alexaincar.flutterplugin.a4a

import com.sysalio.connected.car.BaseCarDataValue

/**
 * Types a message read from the BON app's CDS property.
 */
interface IBonAlexaCommunicationEventParser {
    fun parse(json: String?): BaseCarDataValue?
}
