/*
 * Runs a three-step OAuth login with PKCE and emits the resulting token. It loads the OAuth config
 * and makes a verifier and challenge pair. The step 1 authorization string feeds steps 2 and 3,
 * and the step 2 code feeds step 3. Awaiting each step with first() keeps the steps strictly in
 * order.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.base.BaseUseCase
import com.torvatec.native_extension_flutter_plugin.src.base.flowSingle
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.model.api.token.TokenInfoApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import app.device2.Logger2

/**
 * Three step authentication process.
 */
class ThreeStepAuthenticationUseCase(
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val appDataCoordinator: TokenStateListener,
    private val getOAuthConfigUseCase: GetOAuthConfigUseCase,
    private val authCodeManager: AuthUseCase,
    private val getAuthorizationStringUseCase: GetAuthorizationStringUseCase,
    private val authenticateRedirectUseCase: AuthenticateRedirectUseCase,
    private val refreshIdTokenUseCase: RefreshIdTokenUseCase,
    private val widgetLogger: Logger2,
) : BaseUseCase<Unit, TokenInfoApiResponse>() {

    /**
     * Hands off to onBuild; the Unit parameter carries no data.
     */
    override fun buildFlow(params: Unit): Flow<TokenInfoApiResponse> = onBuild(params)

    private fun log(message: String) {
        widgetLogger.logMessage("[Auth] ${this::class.simpleName} - $message")
    }

    fun onBuild(params: Unit): Flow<TokenInfoApiResponse> = flowSingle {
        // Only the first emitted config is used; first() throws NoSuchElementException if that
        // flow completes without a value.
        val oauthConfig = getOAuthConfigUseCase.execute(Unit).first()
        // getAuthUrl returns the random verifier and exchangeCode hashes it into the challenge.
        // The challenge goes out in step 2 and this same verifier in step 3, so both must come
        // from this one pair.
        val verifier = authCodeManager.getAuthUrl()
        val challenge = authCodeManager.exchangeCode(verifier)

        // (1) get authorization string
        val authorizationResponse = getAuthorizationStringUseCase.execute(
            GetAuthorizationStringUseCase.Params(
                baseUrl = requireNotNull(oauthConfig.gcdmBaseUrl),
                clientId = requireNotNull(oauthConfig.clientId),
                returnUrl = requireNotNull(oauthConfig.returnUrl),
                scope = oauthConfig.scopesString(),
                idToken = settingsPreferenceStorage.getIdToken(),
            )
        ).first()
        log("(1) get authorization string successful")

        // (2) authenticate redirect
        val openId = authenticateRedirectUseCase.execute(
            AuthenticateRedirectUseCase.Params(
                baseUrl = requireNotNull(oauthConfig.gcdmBaseUrl),
                clientId = requireNotNull(oauthConfig.clientId),
                returnUrl = requireNotNull(oauthConfig.returnUrl),
                scope = oauthConfig.scopesString(),
                authorization = authorizationResponse,
                codeChallenge = challenge
            )
        ).first()
        log("(2) redirect successful")

        // (3) get access token
        val accessToken = refreshIdTokenUseCase.execute(
            RefreshIdTokenUseCase.Params(
                tokenEndpoint = requireNotNull(oauthConfig.tokenEndpoint),
                basicAuthString = requireNotNull(oauthConfig.basicAuthString()),
                returnUrl = requireNotNull(oauthConfig.returnUrl),
                authorization = authorizationResponse,
                openIdCode = openId,
                codeVerifier = verifier
            )
        ).first()
        log("(3) refresh access token successful")
        // The listener gets the token before the flow returns it. Any earlier failure, including a
        // null config field caught by requireNotNull, throws before this point and skips the
        // notification.
        appDataCoordinator.onTokenRefreshed(accessToken)

        accessToken
    }
}
