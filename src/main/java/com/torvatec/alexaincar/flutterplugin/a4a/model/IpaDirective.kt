package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * {"ipaThirdParty":{"directivePayload":{...}}}: the id of AVS directives to execute now.
 */
data class IpaDirective(val ipaThirdParty: IpaThirdParty) : BaseCarDataValue(), ICdsWithMessageId {
    override val messageId: String?
        get() = ipaThirdParty.directivePayload.messageId

    data class IpaThirdParty(val directivePayload: DirectivePayload)

    /**
     * alexaLanguage is a language tag such as "en_US" or "de-DE".
     */
    data class DirectivePayload(val id: String, val alexaLanguage: String, val messageId: String?)
}
