package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * {"ipaThirdParty":{"externalError":{...}}}: an error this app reports to the BON app (or, as
 * internalError, one the BON app reports). An external error without a type resets the last one.
 */
data class IpaError(val ipaThirdParty: IpaThirdParty) : BaseCarDataValue(), ICdsWithMessageId {
    override val messageId: String?
        get() = ipaThirdParty.externalError?.messageId

    data class IpaThirdParty(val externalError: ExternalError?)

    data class ExternalError(
        val messageId: String?,
        val errorType: String? = null,
        val deviceErrorInformation: DeviceErrorInformation? = null
    )

    data class DeviceErrorInformation(val deviceName: String)

    enum class ErrorType {
        VOLUME_LOW,
        VOLUME_VERY_LOW
    }
}
