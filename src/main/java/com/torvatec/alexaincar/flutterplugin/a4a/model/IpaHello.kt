/*
 * Holds a hello message inside its ipaThirdParty envelope; messageId reads through the nullable
 * hello, so an envelope without a hello gives a null id, as does a hello lacking one.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * {"ipaThirdParty":{"hello":{...}}}: announces this app to the BON app.
 */
data class IpaHello(val ipaThirdParty: IpaThirdParty) : BaseCarDataValue(), ICdsWithMessageId {
    override val messageId: String?
        get() = ipaThirdParty.hello?.messageId

    data class IpaThirdParty(val hello: Hello?)

    data class Hello(val client: String, val messageId: String?, val metaInfo: MetaInfo?)

    data class MetaInfo(val protocolVersion: String, val description: String)
}
