package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * {"ipaThirdParty":{"status":{...}}}: asked for by the BON app and answered with this app's state.
 */
data class IpaStatus(val ipaThirdParty: IpaThirdParty) : BaseCarDataValue(), ICdsWithMessageId {
    override val messageId: String?
        get() = ipaThirdParty.status?.messageId

    data class IpaThirdParty(val status: Status?)

    data class Status(val missingBluetoothAudio: Boolean, val ready: Boolean, val messageId: String?)
}
