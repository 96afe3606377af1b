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

    override fun buildFlow(params: Unit): Flow<TokenInfoApiResponse> = onBuild(params)

    private fun log(message: String) {
        widgetLogger.logMessage("[Auth] ${this::class.simpleName} - $message")
    }

    fun onBuild(params: Unit): Flow<TokenInfoApiResponse> = flowSingle {
        // first() takes only the first emission, and an empty flow throws, failing the whole flow.
        val oauthConfig = getOAuthConfigUseCase(Unit).first()
        // The value from getAuthUrl is the PKCE verifier. Its hash is the challenge sent in step
        // (2), and the verifier itself must reach step (3) unchanged.
        val verifier = authCodeManager.getAuthUrl()
        val challenge = authCodeManager.exchangeCode(verifier)

        // (1) get authorization string
        val authorizationResponse = getAuthorizationStringUseCase(
            GetAuthorizationStringUseCase.GetAuthorizationStringParams(
                baseUrl = requireNotNull(oauthConfig.gcdmBaseUrl),
                clientId = requireNotNull(oauthConfig.clientId),
                redirectUrl = requireNotNull(oauthConfig.returnUrl),
                scopes = oauthConfig.scopesString(),
                idToken = settingsPreferenceStorage.idToken,
            )
        ).first()
        log("(1) get authorization string successful")

        // (2) authenticate redirect
        val openId = authenticateRedirectUseCase(
            AuthenticateRedirectUseCase.AuthenticateRedirectParams(
                baseUrl = requireNotNull(oauthConfig.gcdmBaseUrl),
                clientId = requireNotNull(oauthConfig.clientId),
                redirectUrl = requireNotNull(oauthConfig.returnUrl),
                scopes = oauthConfig.scopesString(),
                idToken = authorizationResponse,
                codeChallenge = challenge
            )
        ).first()
        log("(2) redirect successful")

        // (3) get access token
        val accessToken = refreshIdTokenUseCase(
            RefreshIdTokenUseCase.IdTokenParams(
                tokenEndpoint = requireNotNull(oauthConfig.tokenEndpoint),
                basicAuthorizationString = requireNotNull(oauthConfig.basicAuthString()),
                redirectUrl = requireNotNull(oauthConfig.returnUrl),
                refreshToken = authorizationResponse,
                code = openId,
                verifier = verifier
            )
        ).first()
        log("(3) refresh access token successful")
        // This is reached only when all three steps succeed. Any earlier throw leaves the listener
        // unnotified.
        appDataCoordinator.onTokenRefreshed(accessToken)

        accessToken
    }
}
