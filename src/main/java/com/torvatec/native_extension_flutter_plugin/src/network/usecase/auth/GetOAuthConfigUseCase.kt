/*
 * Supplies the OAuth configuration as a single-value flow and prefers the stored copy unless none
 * exists or the remote toggle enables fetching. A 401 ends the session: the TokenStateListener
 * gets three notifications, the stored tokens go to deleteTokenGlobal, and ApiException 401 is
 * thrown. Any other status has its body converted with toOauthConfig and emitted.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth

import com.torvatec.native_extension_flutter_plugin.src.base.BaseUseCase
import com.torvatec.native_extension_flutter_plugin.src.base.flowSingle
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.model.domain.OauthConfig
import com.torvatec.native_extension_flutter_plugin.src.network.exception.ApiException
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.RemoteAuthProvider
import authstorage.SettingsPreferenceStorage
import app.widget.errorcache.RemoteToggleDataCache
import kotlinx.coroutines.flow.Flow

class GetOAuthConfigUseCase constructor(
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
    private val appDataCoordinator: TokenStateListener,
    private val remoteToggleDataCache: RemoteToggleDataCache,
    private val remoteAuthProvider: RemoteAuthProvider
    ) : BaseUseCase<Unit, OauthConfig>() {

    /**
     * For example, log("requesting config") writes "[Auth] GetOAuthConfigUseCase - requesting
     * config".
     */
    private fun log(message: String) {
        WidgetAppContainer.widgetLogger.logMessage("[Auth] ${GetOAuthConfigUseCase::class.simpleName} - $message")
    }

    override fun buildFlow(params: Unit): Flow<OauthConfig> {
        return flowSingle {
            val storedConfig = settingsPreferenceStorage.getOauthConfig()
            // The toggle overrides the stored copy: even with a config stored,
            // isOauthConfigEnabled() returning true still triggers the network call.
            if (storedConfig == null || remoteToggleDataCache.isOauthConfigEnabled()) {
                log("requesting config")
                val response = remoteAuthProvider.getOauthConfig(settingsPreferenceStorage.getOcpApimSubscriptionKey())
                if (response.code() == 401) {
                    WidgetAppContainer.widgetLogger.logError("[Auth] OAuthConfig - failed to get config ${response.code()}")
                    // Session rejected: reset the token state and delete the tokens server-side
                    appDataCoordinator.onLoginRequired()
                    // The listener is notified before the delete request runs. The delete call's
                    // result is never checked, so the 401 exception is thrown unless that call
                    // throws first.
                    appDataCoordinator.onTokenExpired()
                    appDataCoordinator.onLogout()
                    remoteAuthProvider.deleteTokenGlobal(
                        mapOf(
                            "x-refresh-token" to settingsPreferenceStorage.getRefreshToken(),
                            "x-access-token" to settingsPreferenceStorage.getAccessToken()
                        )
                    )
                    throw ApiException(401, "Please log in to Northwind Drive")
                } else {
                    // Every status other than 401, including other errors, arrives here. A null
                    // body makes requireNotNull throw IllegalArgumentException.
                    val body = requireNotNull(response.body())
                    log("received config successful")
                    // The fetched config is returned without being written to
                    // settingsPreferenceStorage in this method.
                    val oauthConfig = body.toOauthConfig()

                    oauthConfig
                }
            } else {
                log("use stored OAuth config")
                storedConfig
            }
        }
    }
}
