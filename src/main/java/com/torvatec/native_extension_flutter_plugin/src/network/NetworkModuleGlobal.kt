/*
 * Wires two Retrofit instances to the same stored host. The internal instance uses a client
 * provider that is not given the token refresh interceptor and serves only the auth provider. The
 * vehicle data instance uses a client factory that does receive that interceptor. The auth use
 * cases chain into the token refresh service. The config, authorization string, redirect and ID
 * token use cases feed the three step authentication use case. That use case and the refresh token
 * use case back the service, and the interceptor wraps the service. The vehicle data Retrofit
 * instance and its five providers are built lazily on the first getter call.
 */
package com.torvatec.native_extension_flutter_plugin.src.network

import app.device2.Logger2
import authstorage.SettingsPreferenceStorage
import clients.ClientProvider
import clients.ExternalClientFactory
import clients.ExternalClientProvider
import clients.InternalClientProvider
import clients.NetworkInterceptorSubmodule
import app.widget.errorcache.RemoteToggleDataCache
import com.torvatec.native_extension_flutter_plugin.src.manager.RedirectResponseParser
import com.torvatec.native_extension_flutter_plugin.src.manager.ResponseUrlParser
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.TokenRefreshInterceptor
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.RemoteAuthProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TogglesRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TripsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleDemandsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleImageRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleStateRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.security.ApproovSdk
import com.torvatec.native_extension_flutter_plugin.src.network.token.TokenRefresher
import com.torvatec.native_extension_flutter_plugin.src.network.token.TokenRefreshServiceImpl
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.AuthUseCase
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.AuthenticateRedirectUseCase
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.GetAuthorizationStringUseCase
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.GetOAuthConfigUseCase
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.PkceCodeGenerator
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshAuthTokenUseCase
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshIdTokenUseCase
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshTokenUseCase
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.ThreeStepAuthenticationUseCase
import org.threeten.bp.Clock
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModuleGlobal(
    settingsPreferenceStorage: SettingsPreferenceStorage,
    clock: Clock,
    widgetLogger: Logger2,
    appDataCoordinator: TokenStateListener,
    networkInterceptorSubmodule: NetworkInterceptorSubmodule,
    attestationProvider: ApproovSdk,
    remoteToggleDataCache: RemoteToggleDataCache
):
    RemoteProviders
{

    // Typed as the AuthUseCase interface. Only the three step authentication use case receives it.
    private val authUseCaseProvider: AuthUseCase = PkceCodeGenerator()

    // One parser instance is shared by the redirect use case and the authorization string use
    // case.
    private val urlManager: RedirectResponseParser = ResponseUrlParser()

    // One client provider is shared by the internal Retrofit instance and by the redirect,
    // authorization string, ID token and auth token use cases, which take it directly.
    private val httpClientProvider: ClientProvider = InternalClientProvider(attestationProvider, networkInterceptorSubmodule)

    // Declared lazy, but getOAuthConfigUseCase below calls getRemoteAuthProvider() during
    // construction. That call forces this value and remoteAuthProvider, so the host is read at
    // construction. Both lazy fields must stay declared above that use case, because a field
    // declared below it would still be null when accessed.
    private val internalRetrofit: Lazy<Retrofit> = lazy() {
        Retrofit.Builder()
            .baseUrl(settingsPreferenceStorage.getOmcApiHost())
            .client(httpClientProvider.getBackendClient())
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    // Kotlin's default lazy is synchronized, so concurrent first calls still build only one
    // Retrofit instance.
    private fun getInternalRetrofit(): Retrofit {
        return internalRetrofit.value
    }

    private val remoteAuthProvider: Lazy<RemoteAuthProvider> = lazy() {
        getInternalRetrofit().create(RemoteAuthProvider::class.java)
    }

    private fun getRemoteAuthProvider(): RemoteAuthProvider {
        return remoteAuthProvider.value
    }

    // One config use case is shared by the three step authentication use case and the refresh
    // token use case.
    private val getOAuthConfigUseCase: GetOAuthConfigUseCase = GetOAuthConfigUseCase(settingsPreferenceStorage, appDataCoordinator, remoteToggleDataCache, getRemoteAuthProvider())

    private val authenticateRedirectUseCase: AuthenticateRedirectUseCase = AuthenticateRedirectUseCase(urlManager, widgetLogger, httpClientProvider)

    private val getAuthorizationStringUseCase: GetAuthorizationStringUseCase = GetAuthorizationStringUseCase(urlManager, httpClientProvider)

    private val refreshIdTokenUseCase: RefreshIdTokenUseCase = RefreshIdTokenUseCase(appDataCoordinator, settingsPreferenceStorage, widgetLogger, httpClientProvider)

    // Takes the other auth use cases built above, so it must stay declared after all of them.
    private val threeStepAuthenticationUseCase: ThreeStepAuthenticationUseCase = ThreeStepAuthenticationUseCase(
        settingsPreferenceStorage,
        appDataCoordinator,
        getOAuthConfigUseCase,
        authUseCaseProvider,
        getAuthorizationStringUseCase,
        authenticateRedirectUseCase,
        refreshIdTokenUseCase,
        widgetLogger
    )
    private val refreshAuthTokenUseCase: RefreshAuthTokenUseCase = RefreshAuthTokenUseCase(settingsPreferenceStorage, httpClientProvider)

    // Combines the auth token refresh call with the shared config use case and the token state
    // listener.
    private val refreshTokenUseCase: RefreshTokenUseCase = RefreshTokenUseCase(refreshAuthTokenUseCase, getOAuthConfigUseCase, appDataCoordinator, widgetLogger)

    // The interceptor reaches the refresh token use case and the full three step flow only through
    // the TokenRefresher interface.
    private val tokenRefreshService: TokenRefresher = TokenRefreshServiceImpl(refreshTokenUseCase, threeStepAuthenticationUseCase)

    // Also receives the injected Clock. This is the only place the class uses that parameter.
    private val tokenRefreshInterceptor: TokenRefreshInterceptor = TokenRefreshInterceptor(tokenRefreshService, settingsPreferenceStorage, clock, widgetLogger)

    // Unlike the internal client provider, this factory is given the token refresh interceptor.
    // Calls from the five vehicle data providers therefore go through it.
    private val vehicleDataClientProvider: ExternalClientProvider = ExternalClientFactory(
        attestationProvider,
        networkInterceptorSubmodule,
        tokenRefreshInterceptor
    )

    // The host is read when the first vehicle data provider is requested. A host stored after
    // construction but before that call is used, and later changes are not. If the host is not a
    // valid URL, Retrofit's baseUrl throws on that first getter call rather than in the
    // constructor.
    private val vehicleDataRetrofit: Lazy<Retrofit> = lazy() {
        Retrofit.Builder()
            .baseUrl(settingsPreferenceStorage.getOmcApiHost())
            .client(vehicleDataClientProvider.getBackendClient())
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    private fun getVehicleDataRetrofit(): Retrofit {
        return vehicleDataRetrofit.value
    }

    // All five providers come from the one vehicle data Retrofit instance. Whichever is requested
    // first triggers building that instance and its client.
    private val togglesRemoteProvider: Lazy<TogglesRemoteProvider> = lazy() {
        getVehicleDataRetrofit().create(TogglesRemoteProvider::class.java)
    }

    private val tripsRemoteProvider: Lazy<TripsRemoteProvider> = lazy() {
        getVehicleDataRetrofit().create(TripsRemoteProvider::class.java)
    }

    private val vehicleDemandsRemoteProvider: Lazy<VehicleDemandsRemoteProvider> = lazy() {
        getVehicleDataRetrofit().create(VehicleDemandsRemoteProvider::class.java)
    }
    private val vehicleImageRemoteProvider: Lazy<VehicleImageRemoteProvider> = lazy() {
        getVehicleDataRetrofit().create(VehicleImageRemoteProvider::class.java)
    }
    private val vehicleStateRemoteProvider: Lazy<VehicleStateRemoteProvider> = lazy() {
        getVehicleDataRetrofit().create(VehicleStateRemoteProvider::class.java)
    }

    // Each getter builds its provider on the first call and returns the same cached instance
    // afterwards.
    override fun getVehicleImageProvider(): VehicleImageRemoteProvider {
        return vehicleImageRemoteProvider.value
    }

    override fun getVehicleStateProvider(): VehicleStateRemoteProvider {
        return vehicleStateRemoteProvider.value
    }

    override fun getVehicleDemandsProvider(): VehicleDemandsRemoteProvider {
        return vehicleDemandsRemoteProvider.value
    }

    override fun getTogglesProvider(): TogglesRemoteProvider {
        return togglesRemoteProvider.value
    }

    override fun getTripsProvider(): TripsRemoteProvider {
        return tripsRemoteProvider.value
    }
}
