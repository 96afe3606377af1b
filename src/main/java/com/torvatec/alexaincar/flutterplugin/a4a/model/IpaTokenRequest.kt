/*
 * Carries a token refresh request in its ipaThirdParty envelope; the request holds nothing but a
 * message id, and a missing request makes messageId null.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * {"ipaThirdParty":{"refreshOmcTokenRequest":{...}}}: the BON app asks for a fresh OMC token.
 */
data class IpaTokenRequest(val ipaThirdParty: IpaThirdParty) : BaseCarDataValue(), ICdsWithMessageId {
    override val messageId: String?
        get() = ipaThirdParty.refreshOmcTokenRequest?.messageId

    data class IpaThirdParty(val refreshOmcTokenRequest: RefreshOmcTokenRequest?)

    data class RefreshOmcTokenRequest(val messageId: String?)
}
