/*
 * Builds, at construction, one Retrofit instance whose client comes from the factory's HK client.
 * It exposes five remote provider interfaces created from that instance. Data flows one way
 * through the properties: two refresh use cases, then the token refresh service, then the refresh
 * interceptor, then the client factory, then Retrofit. Properties initialize in declaration order,
 * so each one must stay below everything it is built from. All objects are created eagerly, and
 * the getters only hand back fields.
 */
package com.torvatec.native_extension_flutter_plugin.src.network

import app.device2.Logger2
import authstorage.SettingsPreferenceStorage
import clients.ExternalClientFactory
import clients.ExternalClientProvider
import clients.NetworkInterceptorSubmodule
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.TokenRefreshInterceptorHK
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TogglesRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TripsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleDemandsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleImageRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleStateRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.security.ApproovSdk
import com.torvatec.native_extension_flutter_plugin.src.network.token.TokenRequestRewriter
import com.torvatec.native_extension_flutter_plugin.src.network.token.TokenRefreshServiceHKImpl
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshIdTokenUseCaseHK
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshTokenUseCaseHK
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Unlike the CN module, this constructor takes no string provider, and neither use case receives
 * one.
 */
class HkNetworkModule(
    settingsPreferenceStorage: SettingsPreferenceStorage,
    appDataCoordinator: TokenStateListener,
    networkInterceptorSubmodule: NetworkInterceptorSubmodule,
    attestationProvider: ApproovSdk,
    widgetLogger: Logger2
):
    RemoteProviders
{
    // Both use cases receive the same argument list. This includes whatever getHeaderInterceptor()
    // and getDuplicateRequestInterceptor() return on each call.
    private val refreshTokenUseCase: RefreshTokenUseCaseHK = RefreshTokenUseCaseHK(attestationProvider, appDataCoordinator, settingsPreferenceStorage, networkInterceptorSubmodule.getDuplicateRequestInterceptor(), networkInterceptorSubmodule.getHeaderInterceptor(), widgetLogger)
    private val refreshIdTokenUseCase: RefreshIdTokenUseCaseHK = RefreshIdTokenUseCaseHK(attestationProvider, appDataCoordinator, settingsPreferenceStorage, networkInterceptorSubmodule.getDuplicateRequestInterceptor(), networkInterceptorSubmodule.getHeaderInterceptor(), widgetLogger)
    // Typed as TokenRequestRewriter, so the interceptor reaches the use cases only through that
    // interface.
    private val tokenRefreshService: TokenRequestRewriter = TokenRefreshServiceHKImpl(refreshTokenUseCase, refreshIdTokenUseCase)
    private val tokenRefreshInterceptor: TokenRefreshInterceptorHK = TokenRefreshInterceptorHK(tokenRefreshService, settingsPreferenceStorage, widgetLogger)

    private val networkClientProvider: ExternalClientProvider = ExternalClientFactory(
        attestationProvider,
        networkInterceptorSubmodule,
        tokenRefreshInterceptor
    )

    // The host is read once, while the module is being constructed. Later changes to the stored
    // host need a new module. Retrofit's baseUrl(String) throws IllegalArgumentException on an
    // unparsable URL, so construction fails in that case.
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(settingsPreferenceStorage.getOmcApiHost())
        .client(networkClientProvider.getHkClient())
        .addConverterFactory(GsonConverterFactory.create()).build()

    // Each interface proxy is created once from the shared Retrofit instance. Calls through any of
    // them use the HK client and its refresh interceptor.
    private val togglesRemoteProvider: TogglesRemoteProvider = retrofit.create(TogglesRemoteProvider::class.java)

    private val tripsRemoteProvider: TripsRemoteProvider = retrofit.create(TripsRemoteProvider::class.java)

    private val vehicleDemandsRemoteProvider: VehicleDemandsRemoteProvider = retrofit.create(VehicleDemandsRemoteProvider::class.java)

    private val vehicleImageRemoteProvider: VehicleImageRemoteProvider = retrofit.create(VehicleImageRemoteProvider::class.java)

    private val vehicleStateRemoteProvider: VehicleStateRemoteProvider = retrofit.create(VehicleStateRemoteProvider::class.java)

    // The getters return the cached provider and never create a new one.
    override fun getVehicleImageProvider(): VehicleImageRemoteProvider {
        return vehicleImageRemoteProvider
    }

    override fun getVehicleStateProvider(): VehicleStateRemoteProvider {
        return vehicleStateRemoteProvider
    }

    override fun getVehicleDemandsProvider(): VehicleDemandsRemoteProvider {
        return vehicleDemandsRemoteProvider
    }

    override fun getTogglesProvider(): TogglesRemoteProvider {
        return togglesRemoteProvider
    }

    override fun getTripsProvider(): TripsRemoteProvider {
        return tripsRemoteProvider
    }
}
