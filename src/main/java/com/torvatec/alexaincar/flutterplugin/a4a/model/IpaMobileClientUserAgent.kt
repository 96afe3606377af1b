package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * {"ipaThirdParty":{"mobileClientUserAgent":{...}}}: asked for by the BON app and answered with the
 * user agent of the app's OMC client.
 */
data class IpaMobileClientUserAgent(val ipaThirdParty: IpaThirdParty) : BaseCarDataValue(), ICdsWithMessageId {
    override val messageId: String?
        get() = ipaThirdParty.mobileClientUserAgent?.messageId

    data class IpaThirdParty(val mobileClientUserAgent: MobileClientUserAgent?)

    data class MobileClientUserAgent(val userAgent: String?, val messageId: String?)
}
