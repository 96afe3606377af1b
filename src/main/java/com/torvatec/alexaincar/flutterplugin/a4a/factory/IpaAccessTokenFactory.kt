/*
 * Builds IpaAccessToken messages by nesting OmcAuthenticationInfo inside IpaThirdParty, with the
 * same fixed origin constant each time. make fills in the token and customer id, and
 * makeTokenReset leaves both empty.
 */
package com.torvatec.alexaincar.flutterplugin.a4a.factory

import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaAccessToken

class IpaAccessTokenFactory : IIpaTokenFactory {


    override fun make(globalCustomerId: String, accessToken: String, messageId: String): IpaAccessToken {
        return IpaAccessToken(
            IpaAccessToken.IpaThirdParty(
                IpaAccessToken.OmcAuthenticationInfo(
                    accessToken,
                    ORIGIN_APIM,
                    globalCustomerId,
                    messageId
                )
            )
        )
    }

    /**
     * Passes null for both the access token and the customer id, keeping only the origin and the
     * message id, which gives the reset form of the same structure.
     */
    override fun makeTokenReset(messageId: String): IpaAccessToken {
        return IpaAccessToken(
            IpaAccessToken.IpaThirdParty(
                IpaAccessToken.OmcAuthenticationInfo(
                    null,
                    ORIGIN_APIM,
                    null,
                    messageId
                )
            )
        )
    }

    private companion object {

        @Deprecated("")
        const val ORIGIN_APIM = "APIM"
    }

}
