/*
 * Builds an IpaHello whose only variable part is the message id. The client name and both MetaInfo
 * values are fixed literals.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaHello

class IpaHelloFactory : IIpaHelloFactory {

    override fun make(messageId: String): IpaHello {
        return IpaHello(
            IpaHello.IpaThirdParty(
                IpaHello.Hello(
                    "connectedapp",
                    messageId,
                    IpaHello.MetaInfo("1", "-")
                )
            )
        )
    }

}
