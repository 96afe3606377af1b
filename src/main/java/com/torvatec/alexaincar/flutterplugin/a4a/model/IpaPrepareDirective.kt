/*
 * Nests a directive payload under prepareDirective and reuses IpaDirective's payload type, so both
 * messages share the same fields.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * {"ipaThirdParty":{"prepareDirective":{"directivePayload":{...}}}}: the id of AVS directives to
 * fetch ahead of their execution.
 */
data class IpaPrepareDirective(val ipaThirdParty: IpaThirdParty) : BaseCarDataValue(), ICdsWithMessageId {
    val prepareDirective: PrepareDirective
        get() = ipaThirdParty.prepareDirective

    /**
     * Every step of this chain is non-null, unlike in the other envelopes, so only the payload's
     * own messageId can be null.
     */
    override val messageId: String?
        get() = prepareDirective.directivePayload.messageId

    data class IpaThirdParty(val prepareDirective: PrepareDirective)

    data class PrepareDirective(val directivePayload: IpaDirective.DirectivePayload)
}
