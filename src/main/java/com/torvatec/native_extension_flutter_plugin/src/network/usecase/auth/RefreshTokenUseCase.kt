/*
 * Refreshes the auth token in two steps: it reads the OAuth configuration, then passes its base
 * URL and basic-auth string to RefreshAuthTokenUseCase. The refreshed response goes to the
 * TokenStateListener and is also the block's result.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import com.torvatec.native_extension_flutter_plugin.src.base.BaseUseCase
import com.torvatec.native_extension_flutter_plugin.src.base.flowSingle
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import app.device2.Logger2

class RefreshTokenUseCase(
    private val refreshAuthTokenUseCase: RefreshAuthTokenUseCase,
    private val getOAuthConfigUseCase: GetOAuthConfigUseCase,
    private val appDataCoordinator: TokenStateListener,
    private val widgetLogger: Logger2,
) : BaseUseCase<Unit, TokenInfoApiResponse>() {

    override fun buildFlow(params: Unit): Flow<TokenInfoApiResponse> = onBuild(params = params)

    private fun log(message: String) {
        // Messages come out as "[Auth] RefreshTokenUseCase - successful".
        widgetLogger.logMessage("[Auth] ${RefreshTokenUseCase::class.simpleName } - $message")
    }

    fun onBuild(params: Unit) = flowSingle {
        // first() takes one config value; an empty flow throws NoSuchElementException.
        val authConfig = getOAuthConfigUseCase.execute(Unit).first()
        log("Base URL from auth is ${authConfig.gcdmBaseUrl}")
        // A null base URL or basic-auth string throws IllegalArgumentException before the refresh
        // starts. Errors from the inner flow propagate out of first().
        val response : TokenInfoApiResponse = refreshAuthTokenUseCase.execute(
            RefreshAuthTokenUseCase.Params(
                baseUrl = requireNotNull(authConfig.gcdmBaseUrl),
                oAuthConfigBasicAuthUrl = requireNotNull(authConfig.basicAuthString())
            )
        ).first()
        log("successful")
        appDataCoordinator.onTokenRefreshed(response)
        response
    }

}
