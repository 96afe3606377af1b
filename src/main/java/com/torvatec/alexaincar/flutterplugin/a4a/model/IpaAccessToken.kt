package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * {"ipaThirdParty":{"omcAuthenticationInfo":{...}}}: the user's OMC token for the BON app; a
 * token and customer id of null reset it.
 */
data class IpaAccessToken(val ipaThirdParty: IpaThirdParty) : BaseCarDataValue(), ICdsWithMessageId {
    override val messageId: String?
        get() = ipaThirdParty.omcAuthenticationInfo?.messageId

    data class IpaThirdParty(val omcAuthenticationInfo: OmcAuthenticationInfo?)

    data class OmcAuthenticationInfo(
        val accessToken: String?,
        val origin: String,
        val globalCustomerId: String?,
        val messageId: String?
    )
}
