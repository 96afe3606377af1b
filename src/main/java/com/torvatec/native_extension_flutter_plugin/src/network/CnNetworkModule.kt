/*
 * Builds one Retrofit instance when the module is constructed and exposes five remote provider
 * interfaces created from it. The two refresh use cases feed a token refresh service. The token
 * refresh interceptor wraps that service. The interceptor goes into the client factory, and the
 * factory's CN client backs the Retrofit instance. Kotlin runs property initializers in
 * declaration order, so each dependency is declared above the property that uses it. Nothing here
 * is lazy, so every object, including all five providers, exists as soon as the constructor
 * returns.
 */
package com.torvatec.native_extension_flutter_plugin.src.network

import app.device2.Logger2
import authstorage.SettingsPreferenceStorage
import clients.ExternalClientFactory
import clients.ExternalClientProvider
import clients.NetworkInterceptorSubmodule
import com.torvatec.native_extension_flutter_plugin.src.manager.StringProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.TokenStateListener
import com.torvatec.native_extension_flutter_plugin.src.network.interceptor.TokenRefreshInterceptorCN
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TogglesRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.TripsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleDemandsRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleImageRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleStateRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.network.security.ApproovSdk
import com.torvatec.native_extension_flutter_plugin.src.network.token.TokenHeaderInjector
import com.torvatec.native_extension_flutter_plugin.src.network.token.TokenRefreshServiceCNImpl
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshIdTokenUseCaseCN
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshTokenUseCaseCN
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Constructor parameters are used only by the property initializers below and are not kept as
 * fields.
 */
class CnNetworkModule(
    settingsPreferenceStorage: SettingsPreferenceStorage,
    cnEncryptionManager: StringProvider,
    appDataCoordinator: TokenStateListener,
    networkInterceptorSubmodule: NetworkInterceptorSubmodule,
    attestationProvider: ApproovSdk,
    widgetLogger: Logger2
):
    RemoteProviders
{
    // Both refresh use cases share the attestation provider, token state listener, storage, string
    // provider and logger. Each use case asks the submodule for its own interceptors.
    private val refreshTokenUseCase: RefreshTokenUseCaseCN = RefreshTokenUseCaseCN(
        attestationProvider,
        appDataCoordinator,
        settingsPreferenceStorage,
        cnEncryptionManager,
        networkInterceptorSubmodule.getDuplicateRequestInterceptor(),
        networkInterceptorSubmodule.getHeaderInterceptorHK(),
        widgetLogger
    )
    private val refreshIdTokenUseCase: RefreshIdTokenUseCaseCN = RefreshIdTokenUseCaseCN(
        attestationProvider,
        appDataCoordinator,
        settingsPreferenceStorage,
        networkInterceptorSubmodule.getDuplicateRequestInterceptor(),
        networkInterceptorSubmodule.getHeaderInterceptorCN(),
        cnEncryptionManager,
        widgetLogger
    )
    // The interceptor sees the two use cases only through the TokenHeaderInjector interface.
    private val tokenRefreshService: TokenHeaderInjector = TokenRefreshServiceCNImpl(refreshTokenUseCase, refreshIdTokenUseCase)
    private val tokenRefreshInterceptor: TokenRefreshInterceptorCN = TokenRefreshInterceptorCN(tokenRefreshService, settingsPreferenceStorage, widgetLogger)

    private val networkClientProvider: ExternalClientProvider = ExternalClientFactory(
        attestationProvider,
        networkInterceptorSubmodule,
        tokenRefreshInterceptor
    )

    // The base URL is read from storage once, here, so a host stored later is not seen by this
    // instance. Retrofit's baseUrl(String) throws IllegalArgumentException for a URL it cannot
    // parse, so a bad stored host makes construction fail.
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(settingsPreferenceStorage.getOmcApiHost())
        .client(networkClientProvider.getCnClient())
        .addConverterFactory(GsonConverterFactory.create()).build()

    // Retrofit.create returns a proxy that implements the interface. Each provider field is
    // created once.
    private val togglesRemoteProvider: TogglesRemoteProvider = retrofit.create(TogglesRemoteProvider::class.java)

    private val tripsRemoteProvider: TripsRemoteProvider = retrofit.create(TripsRemoteProvider::class.java)

    private val vehicleDemandsRemoteProvider: VehicleDemandsRemoteProvider = retrofit.create(VehicleDemandsRemoteProvider::class.java)

    private val vehicleImageRemoteProvider: VehicleImageRemoteProvider = retrofit.create(VehicleImageRemoteProvider::class.java)

    private val vehicleStateRemoteProvider: VehicleStateRemoteProvider = retrofit.create(VehicleStateRemoteProvider::class.java)

    // The getters return the same provider instance on every call.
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
