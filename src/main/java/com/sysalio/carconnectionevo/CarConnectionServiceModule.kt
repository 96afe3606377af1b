/*
 * Wires the car-connection object graph. createContainer builds a ProviderRegistry and an
 * InstanceRegistry, wraps them in one DependencyContainer, stores a few Android objects directly,
 * and then registers a factory lambda for each lookup type. Most factories receive the container
 * itself and resolve their own dependencies through it, so the container must exist before the
 * first registration. The AndroidVersion argument picks between two implementations for
 * NsdDiscovery, SwitchableService and RetryPolicyFactory, and an embedded PEM certificate chain,
 * parsed during creation, decides which MessageVerifier is registered.
 */
package com.sysalio.carconnectionevo

import android.content.Context
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import com.sysalio.carconnectionevo.api.NotificationSettings
import com.sysalio.carconnectionevo.bridge.tcptoblebridge.TcpToBleBridgeServerFactory
import com.sysalio.carconnectionevo.bridge.tcptotcpbridge.TcpToTcpBridgeServerFactory
import com.sysalio.carconnectionevo.discovery.InetAddressSelector
import com.sysalio.carconnectionevo.discovery.NsdDiscovery
import com.sysalio.carconnectionevo.discovery.NsdServiceInfoMapper
import com.sysalio.carconnectionevo.discovery.SdipCoreDiscoveryImpl
import com.sysalio.carconnectionevo.discovery.WifiNetworkRetriever
import com.sysalio.carconnectionevo.discovery.legacy.SdipCoreDiscoveryLegacyImpl
import com.sysalio.carconnectionevo.providers.CarConnectionPreferences
import com.sysalio.carconnectionevo.providers.ConnectionStateProvider
import com.sysalio.carconnectionevo.providers.DataFlowProvider
import com.sysalio.carconnectionevo.providers.EventProvider
import com.sysalio.carconnectionevo.providers.FlowSourceProvider
import com.sysalio.carconnectionevo.providers.InstallationIdProvider
import com.sysalio.carconnectionevo.providers.PairingTokenUsageProvider
import com.sysalio.carconnectionevo.providers.PreferencesProvider
import com.sysalio.carconnectionevo.providers.ProviderDescriptor
import com.sysalio.carconnectionevo.providers.UserConsentStateProvider
import com.sysalio.carconnectionevo.providers.VehicleIdentificationProvider
import com.sysalio.carconnectionevo.providers.WifiCredentialsProvider
import com.sysalio.carconnectionevo.providers.featureservices.FeatureServiceBridgesFactory
import com.sysalio.carconnectionevo.providers.featureservices.FeatureServices
import com.sysalio.carconnectionevo.providers.featureservices.VehicleFeatureServiceProvider
import com.sysalio.carconnectionevo.providers.featureservices.WifiFeatureServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleSdipCoreServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.NetworkDiscovery
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.NetworkDiscoveryController
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.SdipCoreDiscoveryDataEndpointResolver
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiSdipCoreServiceProvider
import com.sysalio.carconnectionevo.services.bluetooth.BleService
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothController
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothDeviceRegistry
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothPermissionChecker
import com.sysalio.carconnectionevo.services.bluetooth.ConnectableBleDeviceProvider
import com.sysalio.carconnectionevo.services.bluetooth.QuaroZoController
import com.sysalio.carconnectionevo.services.bluetooth.QuaroZoService
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BleToTcpBridge
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BleToTcpConnectionManager
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscovery
import com.sysalio.carconnectionevo.services.bluetooth.discovery.DiscoveryMarker
import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothBroadcastReceiverImpl
import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothStateHelper
import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothStateSource
import com.sysalio.carconnectionevo.services.bluetooth.welcome.BluetoothClient
import com.sysalio.carconnectionevo.services.bluetooth.welcome.HeadUnitHandshake
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeController
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeService
import com.sysalio.carconnectionevo.services.foreground.ForegroundNotificationController
import com.sysalio.carconnectionevo.services.foreground.ForegroundServiceController2
import com.sysalio.carconnectionevo.services.internal.ContextReceiverRegistrar
import com.sysalio.carconnectionevo.services.internal.ManagedChannelFactory
import com.sysalio.carconnectionevo.services.internal.ReceiverRegistrar
import com.sysalio.carconnectionevo.services.internal.SdipCoreServiceFactory
import com.sysalio.carconnectionevo.services.security.CertificateChain
import com.sysalio.carconnectionevo.services.security.FallbackMessageVerifier
import com.sysalio.carconnectionevo.services.security.KeySlotProvider
import com.sysalio.carconnectionevo.services.security.MessageVerifier
import com.sysalio.carconnectionevo.services.security.PkixCertificateChainValidator
import com.sysalio.carconnectionevo.services.security.SecureRandomChallengeGenerator
import com.sysalio.carconnectionevo.services.vehicle.VehicleExtendedPairingResultService
import com.sysalio.carconnectionevo.services.wifi.ConnectToWifiProvider
import com.sysalio.carconnectionevo.services.wifi.PriorityBasedBandSelector
import com.sysalio.carconnectionevo.services.wifi.VehicleWifiStateProvider
import com.sysalio.carconnectionevo.services.wifi.WifiBroadcastReceiver
import com.sysalio.carconnectionevo.services.wifi.WifiController
import com.sysalio.carconnectionevo.services.wifi.WifiCredentialsStateSource
import com.sysalio.carconnectionevo.services.wifi.WifiEnabledProvider
import com.sysalio.carconnectionevo.services.wifi.WifiFlowSource
import com.sysalio.carconnectionevo.services.wifi.WifiManagerController
import com.sysalio.carconnectionevo.services.wifi.WifiNetworkPresenceDetector
import com.sysalio.carconnectionevo.services.wifi.WifiService
import com.sysalio.carconnectionevo.services.wifi.WifiStateIntentFactory
import com.sysalio.carconnectionevo.services.wifi.WifiStateProvider
import com.sysalio.carconnectionevo.util.AndroidVersion
import com.sysalio.carconnectionevo.util.HeadUnitIdHasher
import com.sysalio.carconnectionevo.util.SdipCoreWifiExtensionsMapper
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleEventSource
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleOwner
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleStateProvider
import basics.BasicComponent
import basics.ParameterizedComponent
import app.cache.BluetoothConnectionCache
import app.cache.VehicleIdentificationCache
import app.cache.VehicleIdentificationRepository
import app.cache.WifiCredentialsStore
import components.ContainerComponent
import components.ContainerComponentImpl
import components.StandaloneComponent
import components.StatelessComponent
import app.connectivity.BluetoothAccess
import app.connectivity.BluetoothAdapterWrapperImpl
import app.connectivity.BluetoothMonitorFactory
import app.connectivity.PermissionChecker
import app.connectivity.ScanController
import connectivity.ScanControllerImpl
import app.connectivity.UptimeClock
import di.DependencyContainer
import di.InstanceRegistry
import di.ProviderRegistry
import di.bind
import fendenix.IntentDispatcher
import fendenix.IntentDispatcherImpl
import app.pairing.VehicleExtendedPairingHandler
import app.pairing2.FeatureServicesImpl
import featureapi.XrayServiceApi
import pairing.PairingNotifier
import pairing.PairingServiceFactory
import pairing.PairingValidator
import pairing.PairingValidatorImpl
import carresult.IntentPublisherImpl
import retry.FixedDelayRetryFactory
import retry.NoRetryFactory
import retry.RetryPolicyFactory
import app.sme.exchange.SmeServiceFactory
import app.sme.exchange.SmeServiceProvider
import bluetooth.socket.BluetoothSocketFactory
import switching.SwitchableService
import switching.SwitchableServiceDefaultImpl
import switching.SwitchableServiceRangeImpl
import java.security.SecureRandom

/**
 * This module contains all the dependency providers for the application.
 */
object CarConnectionServiceModule {

    /**
     * Context.getSystemService(Class) returns null when the service is unavailable. This wrapper
     * turns that null into CarConnectionInitializationException, with the requested class in the
     * message, so createContainer stops at the first missing service instead of registering null.
     */
    fun <T> Context.getSystemServiceOrThrow(serviceClass: Class<T>): T =
        getSystemService(serviceClass)
            ?: throw CarConnectionInitializationException("Could not get $serviceClass from Context")

    /**
     * Creates a configured [DependencyContainer] for the application.
     */
    fun createContainer(
        context: Context,
        notificationSettings: NotificationSettings,
        vehicleInfoProviders: List<Any>? = null,
        platformApiAvailabilityChecker: AndroidVersion = AndroidVersion(),
    ): DependencyContainer {

        // The two stores play different roles: instanceRegistry holds ready-made objects and
        // providerRegistry holds factories. They are created before anything else because most
        // lambdas registered below capture container, which wraps both.
        val providerRegistry = ProviderRegistry()
        val instanceRegistry = InstanceRegistry()
        val container = DependencyContainer(providerRegistry, instanceRegistry)

        // Register Android framework objects as instances
        val appContext = context.applicationContext
        // The application context lives as long as the process, so objects built from the
        // container do not keep a shorter-lived caller context alive. The PermissionChecker
        // factory below reads Context back out of the container and depends on this entry.
        instanceRegistry.register(Context::class.java, appContext)
        // Unlike the factory registrations, these system services are fetched right now. A device
        // without NsdManager or ConnectivityManager therefore fails createContainer at this point,
        // before any later registration takes place.
        instanceRegistry.register(
            NsdManager::class.java,
            appContext.getSystemServiceOrThrow(NsdManager::class.java),
        )
        instanceRegistry.register(
            ConnectivityManager::class.java,
            appContext.getSystemServiceOrThrow(ConnectivityManager::class.java),
        )

        // Each registration maps a lookup type to a lambda, and the lambda is not called here; it
        // runs when the registry invokes the factory. This one resolves Context through
        // container.get, which relies on the instance stored above.
        providerRegistry.register(PermissionChecker::class.java, bind(ProviderRegistry.Factory { PermissionChecker(container.get(Context::class.java)) }))
        providerRegistry.register(
            BluetoothPermissionChecker::class.java,
            bind(ProviderRegistry.Factory { BluetoothPermissionChecker(container) }),
        )
        // The key and the product can differ. Callers asking for BluetoothAccess receive
        // BluetoothAdapterWrapperImpl, and the same pattern maps ScanController to
        // ScanControllerImpl and BluetoothStateSource to BluetoothBroadcastReceiverImpl.
        providerRegistry.register(BluetoothAccess::class.java, bind(ProviderRegistry.Factory { BluetoothAdapterWrapperImpl(container) }))
        providerRegistry.register(ScanController::class.java, bind(ProviderRegistry.Factory { ScanControllerImpl(container) }))
        // DiscoveryMarker and the BleDiscovery key further down both produce
        // BleDiscovery(container), each through its own lambda. A change to how BleDiscovery is
        // constructed has to be made in both places.
        providerRegistry.register(DiscoveryMarker::class.java, bind(ProviderRegistry.Factory { BleDiscovery(container) }))
        providerRegistry.register(BluetoothMonitorFactory::class.java, bind(ProviderRegistry.Factory { BluetoothMonitorFactory(container) }))
        providerRegistry.register(BluetoothStateSource::class.java, bind(ProviderRegistry.Factory { BluetoothBroadcastReceiverImpl(container) }))
        providerRegistry.register(BluetoothStateHelper::class.java, bind(ProviderRegistry.Factory { BluetoothStateHelper() }))
        providerRegistry.register(BluetoothClient::class.java, bind(ProviderRegistry.Factory { BluetoothClient(container) }))
        providerRegistry.register(HeadUnitHandshake::class.java, bind(ProviderRegistry.Factory { HeadUnitHandshake(container) }))
        // WelcomeService is also built for the WelcomeController key further down, again through a
        // separate lambda. Keep both constructor calls in step.
        providerRegistry.register(WelcomeService::class.java, bind(ProviderRegistry.Factory { WelcomeService(container) }))
        providerRegistry.register(WifiStateIntentFactory::class.java, bind(ProviderRegistry.Factory { WifiStateIntentFactory() }))

        // Several factories from here on take no arguments and build their objects without
        // touching the container.
        providerRegistry.register(ReceiverRegistrar::class.java, bind(ProviderRegistry.Factory { ContextReceiverRegistrar() }))

        providerRegistry.register(StatelessComponent::class.java, bind(ProviderRegistry.Factory { StatelessComponent() }))
        providerRegistry.register(StandaloneComponent::class.java, bind(ProviderRegistry.Factory { StandaloneComponent() }))
        providerRegistry.register(
            SdipCoreWifiExtensionsMapper::class.java,
            bind(ProviderRegistry.Factory { SdipCoreWifiExtensionsMapper() }),
        )
        // The factory hands back the AndroidVersion passed to createContainer. Anything resolving
        // AndroidVersion therefore sees the same object whose checks choose the implementations
        // for NsdDiscovery, SwitchableService and RetryPolicyFactory.
        providerRegistry.register(AndroidVersion::class.java, bind(ProviderRegistry.Factory { platformApiAvailabilityChecker }))
        providerRegistry.register(WifiNetworkRetriever::class.java, bind(ProviderRegistry.Factory { WifiNetworkRetriever(container) }))

        providerRegistry.register(NsdServiceInfoMapper::class.java, bind(ProviderRegistry.Factory { NsdServiceInfoMapper(container) }))
        providerRegistry.register(
            NsdDiscovery::class.java,
            bind(
                ProviderRegistry.Factory {
                    // The version check sits inside the lambda, so it is evaluated each time this
                    // factory runs, not at registration. When supportsSdipCoreDiscovery() is true
                    // the lookup yields SdipCoreDiscoveryImpl; otherwise it yields
                    // SdipCoreDiscoveryLegacyImpl. Both are given the same container.
                    if (platformApiAvailabilityChecker.supportsSdipCoreDiscovery()) {
                        SdipCoreDiscoveryImpl(container)
                    } else {
                        SdipCoreDiscoveryLegacyImpl(container)
                    }
                },
            ),
        )
        providerRegistry.register(ConnectToWifiProvider::class.java, bind(ProviderRegistry.Factory { ConnectToWifiProvider(container) }))
        // The lookup key is FeatureServicesImpl while the object built is FeatureServices. Callers
        // must request FeatureServicesImpl to receive it.
        providerRegistry.register(FeatureServicesImpl::class.java, bind(ProviderRegistry.Factory { FeatureServices(container) }))

        providerRegistry.register(PreferencesProvider::class.java, bind(ProviderRegistry.Factory { CarConnectionPreferences(container) }))

        providerRegistry.register(WifiSdipCoreServiceProvider::class.java, bind(ProviderRegistry.Factory { WifiSdipCoreServiceProvider(container) }))
        providerRegistry.register(BleSdipCoreServiceProvider::class.java, bind(ProviderRegistry.Factory { BleSdipCoreServiceProvider(container) }))
        providerRegistry.register(SdipCoreServiceFactory::class.java, bind(ProviderRegistry.Factory { SdipCoreServiceFactory() }))
        // Provider interfaces are answered by specific providers. ProviderDescriptor resolves to
        // InstallationIdProvider here. Further down, DataFlowProvider, EventProvider,
        // FlowSourceProvider and ConnectionStateProvider resolve to UserConsentStateProvider,
        // VehicleIdentificationProvider, WifiCredentialsProvider and PairingTokenUsageProvider.
        providerRegistry.register(ProviderDescriptor::class.java, bind(ProviderRegistry.Factory { InstallationIdProvider(container) }))

        providerRegistry.register(SdipCoreDiscoveryDataEndpointResolver::class.java, bind(ProviderRegistry.Factory { SdipCoreDiscoveryDataEndpointResolver(container) }))
        providerRegistry.register(UptimeClock::class.java, bind(ProviderRegistry.Factory { UptimeClock() }))
        providerRegistry.register(PairingNotifier::class.java, bind(ProviderRegistry.Factory { PairingNotifier() }))
        providerRegistry.register(PairingServiceFactory::class.java, bind(ProviderRegistry.Factory { PairingServiceFactory() }))
        providerRegistry.register(BleAutomaticPairingServiceProvider::class.java, bind(ProviderRegistry.Factory { BleAutomaticPairingServiceProvider(container) }))
        providerRegistry.register(InetAddressSelector::class.java, bind(ProviderRegistry.Factory { InetAddressSelector() }))
        providerRegistry.register(WifiAutomaticPairingServiceProvider::class.java, bind(ProviderRegistry.Factory { WifiAutomaticPairingServiceProvider(container) }))
        providerRegistry.register(ContainerComponent::class.java, bind(ProviderRegistry.Factory { ContainerComponentImpl(container) }))
        providerRegistry.register(BleToTcpBridge::class.java, bind(ProviderRegistry.Factory { BleToTcpConnectionManager(container) }))

        providerRegistry.register(BluetoothSocketFactory::class.java, bind(ProviderRegistry.Factory { BluetoothSocketFactory() }))
        // Controller interfaces resolve to service classes: BluetoothController to BleService
        // here. Further down, WelcomeController resolves to WelcomeService, QuaroZoController to
        // QuaroZoService and WifiController to WifiManagerController.
        providerRegistry.register(BluetoothController::class.java, bind(ProviderRegistry.Factory { BleService(container) }))
        providerRegistry.register(
            ForegroundServiceController2::class.java,
            bind(ProviderRegistry.Factory { ForegroundNotificationController(container) }),
        )

        providerRegistry.register(WelcomeController::class.java, bind(ProviderRegistry.Factory { WelcomeService(container) }))
        providerRegistry.register(QuaroZoController::class.java, bind(ProviderRegistry.Factory { QuaroZoService(container) }))
        providerRegistry.register(NetworkDiscovery::class.java, bind(ProviderRegistry.Factory { NetworkDiscoveryController(container) }))
        // VehicleIdentificationRepository is answered by VehicleIdentificationCache, and
        // BluetoothDeviceRegistry below by ConnectableBleDeviceProvider. Code written against
        // these interfaces never names the concrete classes.
        providerRegistry.register(VehicleIdentificationRepository::class.java, bind(ProviderRegistry.Factory { VehicleIdentificationCache(container) }))
        providerRegistry.register(BluetoothConnectionCache::class.java, bind(ProviderRegistry.Factory { BluetoothConnectionCache(container) }))
        providerRegistry.register(HeadUnitIdHasher::class.java, bind(ProviderRegistry.Factory { HeadUnitIdHasher() }))
        providerRegistry.register(BluetoothDeviceRegistry::class.java, bind(ProviderRegistry.Factory { ConnectableBleDeviceProvider(container) }))
        providerRegistry.register(DataFlowProvider::class.java, bind(ProviderRegistry.Factory { UserConsentStateProvider(container) }))
        providerRegistry.register(
            EventProvider::class.java,
            bind(ProviderRegistry.Factory { VehicleIdentificationProvider(container) }),
        )

        providerRegistry.register(BleDiscovery::class.java, bind(ProviderRegistry.Factory { BleDiscovery(container) }))
        providerRegistry.register(AppLifecycleOwner::class.java, bind(ProviderRegistry.Factory { AppLifecycleOwner() }))
        providerRegistry.register(
            AppLifecycleEventSource::class.java,
            bind(ProviderRegistry.Factory { AppLifecycleStateProvider(container) }),
        )

        providerRegistry.register(TcpToBleBridgeServerFactory::class.java, bind(ProviderRegistry.Factory { TcpToBleBridgeServerFactory() }))
        providerRegistry.register(
            FlowSourceProvider::class.java,
            bind(ProviderRegistry.Factory { WifiCredentialsProvider(container) }),
        )

        // Lookups for WifiCredentialsStateSource receive a WifiService, not a class named after
        // the state source.
        providerRegistry.register(WifiCredentialsStateSource::class.java, bind(ProviderRegistry.Factory { WifiService(container) }))

        providerRegistry.register(
            ConnectionStateProvider::class.java,
            bind(ProviderRegistry.Factory { PairingTokenUsageProvider(container) }),
        )

        vehicleInfoProviders?.forEach { _ ->
            // Any additional provider aborts container creation.
            throw NullPointerException()
        }

        // Every registration from here to the end takes place only when vehicleInfoProviders is
        // null or empty. Any element makes the loop above throw before this point is reached.
        providerRegistry.register(XrayServiceApi::class.java, bind(ProviderRegistry.Factory { XrayService(container) }))

        providerRegistry.register(WifiController::class.java, bind(ProviderRegistry.Factory { WifiManagerController(container) }))

        providerRegistry.register(WifiEnabledProvider::class.java, bind(ProviderRegistry.Factory { WifiBroadcastReceiver(container) }))

        providerRegistry.register(WifiFeatureServiceProvider::class.java, bind(ProviderRegistry.Factory { WifiFeatureServiceProvider(container) }))
        providerRegistry.register(VehicleFeatureServiceProvider::class.java, bind(ProviderRegistry.Factory { VehicleFeatureServiceProvider(container) }))
        providerRegistry.register(FeatureServiceBridgesFactory::class.java, bind(ProviderRegistry.Factory { FeatureServiceBridgesFactory(container) }))
        providerRegistry.register(TcpToTcpBridgeServerFactory::class.java, bind(ProviderRegistry.Factory { TcpToTcpBridgeServerFactory(container) }))

        providerRegistry.register(ParameterizedComponent::class.java, bind(ProviderRegistry.Factory { ParameterizedComponent() }))
        providerRegistry.register(BasicComponent::class.java, bind(ProviderRegistry.Factory { BasicComponent() }))
        providerRegistry.register(SmeServiceFactory::class.java, bind(ProviderRegistry.Factory { SmeServiceProvider(container) }))
        providerRegistry.register(ManagedChannelFactory::class.java, bind(ProviderRegistry.Factory { ManagedChannelFactory() }))

        // WifiFlowSource lookups receive PriorityBasedBandSelector, and WifiStateProvider lookups
        // on the next line receive VehicleWifiStateProvider.
        providerRegistry.register(WifiFlowSource::class.java, bind(ProviderRegistry.Factory { PriorityBasedBandSelector(container) }))
        providerRegistry.register(WifiStateProvider::class.java, bind(ProviderRegistry.Factory { VehicleWifiStateProvider(container) }))
        providerRegistry.register(
            SwitchableService::class.java,
            bind(
                ProviderRegistry.Factory {
                    // As with NsdDiscovery, the platform check runs when the factory runs.
                    // supportsSwitchableServiceRange() true yields SwitchableServiceRangeImpl;
                    // false yields SwitchableServiceDefaultImpl.
                    if (platformApiAvailabilityChecker.supportsSwitchableServiceRange()) {
                        SwitchableServiceRangeImpl(container)
                    } else {
                        SwitchableServiceDefaultImpl(container)
                    }
                },
            ),
        )
        providerRegistry.register(
            RetryPolicyFactory::class.java,
            bind(
                ProviderRegistry.Factory {
                    // supportsFixedDelayRetry() decides per factory call whether
                    // RetryPolicyFactory lookups get FixedDelayRetryFactory or NoRetryFactory.
                    // Neither implementation takes the container.
                    if (platformApiAvailabilityChecker.supportsFixedDelayRetry()) {
                        FixedDelayRetryFactory()
                    } else {
                        NoRetryFactory()
                    }
                },
            ),
        )

        // One IntentDispatcherImpl is created eagerly, and both lambdas return that same object.
        // IntentDispatcher and IntentPublisherImpl lookups therefore share one dispatcher and any
        // state it holds.
        val intentDispatcherComponent = IntentDispatcherImpl()
        providerRegistry.register(IntentDispatcher::class.java, bind(ProviderRegistry.Factory { intentDispatcherComponent }))
        providerRegistry.register(IntentPublisherImpl::class.java, bind(ProviderRegistry.Factory { intentDispatcherComponent }))

        providerRegistry.register(WifiNetworkPresenceDetector::class.java, bind(ProviderRegistry.Factory { WifiNetworkPresenceDetector(container) }))
        providerRegistry.register(VehicleExtendedPairingHandler::class.java, bind(ProviderRegistry.Factory { VehicleExtendedPairingHandler(container) }))
        providerRegistry.register(
            VehicleExtendedPairingResultService::class.java,
            bind(ProviderRegistry.Factory { VehicleExtendedPairingResultService(container) }),
        )

        providerRegistry.register(WifiCredentialsStore::class.java, bind(ProviderRegistry.Factory { WifiCredentialsStore(container) }))

        // Each run of this factory creates a new SecureRandom and wraps it in a new
        // SecureRandomChallengeGenerator, which answers KeySlotProvider lookups.
        providerRegistry.register(KeySlotProvider::class.java, bind(ProviderRegistry.Factory { SecureRandomChallengeGenerator(SecureRandom()) }))

        // The factory returns the caller's NotificationSettings object exactly as given; nothing
        // here copies or validates it.
        providerRegistry.register(
            NotificationSettings::class.java,
            bind(ProviderRegistry.Factory { notificationSettings }),
        )

        // The PEM text is parsed now, during createContainer, not inside a factory. trimIndent
        // strips the indentation shared by the raw string's lines, so every PEM line, including
        // the BEGIN and END markers, starts at column zero. The text holds two certificate blocks
        // back to back.
        val certificates = CertificateChain.parse(
            """
            -----BEGIN CERTIFICATE-----
            MIICczCCAfqgAwIBAgIBCTAKBggqhkjOPQQDBDBwMRwwGgYDVQQDDBNWZWhpY2xl
            LVJvb3RDQS0yMDIxMRMwEQYDVQQIDApQcm9kdWN0aW9uMRowGAYDVQQLDBFWZWhp
            Y2xlUEtJLVJvb3RDQTESMBAGA1UECgwJQk1XIEdyb3VwMQswCQYDVQQGEwJERTAg
            Fw03MDAxMDEwMDAxMDBaGA85OTk5MTIzMTIzNTkwMFowcDEcMBoGA1UEAwwTVmVo
            aWNsZS1Sb290Q0EtMjAyMTETMBEGA1UECAwKUHJvZHVjdGlvbjEaMBgGA1UECwwR
            VmVoaWNsZVBLSS1Sb290Q0ExEjAQBgNVBAoMCUJNVyBHcm91cDELMAkGA1UEBhMC
            REUwdjAQBgcqhkjOPQIBBgUrgQQAIgNiAASx3izZdSawJ5xf5KONyNARoWs6dKVt
            QWiQilIVgVirFfK3BM4fc2eK314vxasJJzxZk/cIW8t85iz4ttRUIe7yaVcA6Fjx
            JilcdsOmjCr4FS1FqxgE6nN9aKJO+oitvyOjZjBkMA4GA1UdDwEB/wQEAwIBhjAS
            BgNVHRMBAf8ECDAGAQH/AgECMB8GA1UdIwQYMBaAFFNSUaQC8GODQYJZv2mdIEUI
            eP5GMB0GA1UdDgQWBBRTUlGkAvBjg0GCWb9pnSBFCHj+RjAKBggqhkjOPQQDBANn
            ADBkAjBdyOu3+cZoNUI4az8Q+aK8O9owoNm117408nNOmj5SeNZAEI61HnOftAK1
            9jrl/RUCMFmUj5/83rdRA8myQsOQXZkz/Fd2ymgCNYEY2eM1w2/KLBMEP4MZ7C4h
            n7clfsJCXg==
            -----END CERTIFICATE-----
            -----BEGIN CERTIFICATE-----
            MIICZzCCAe6gAwIBAgIBCzAKBggqhkjOPQQDBDBwMRwwGgYDVQQDDBNWZWhpY2xl
            LVJvb3RDQS0yMDIxMRMwEQYDVQQIDApQcm9kdWN0aW9uMRowGAYDVQQLDBFWZWhp
            Y2xlUEtJLVJvb3RDQTESMBAGA1UECgwJQk1XIEdyb3VwMQswCQYDVQQGEwJERTAg
            Fw03MDAxMDEwMDAxMDBaGA85OTk5MTIzMTIzNTkwMFowZDEUMBIGA1UEAwwLSUQt
            Q0EyLTIwMjExEzARBgNVBAgMClByb2R1Y3Rpb24xFjAUBgNVBAsMDVZlaGljbGVQ
            S0ktQ0ExEjAQBgNVBAoMCUJNVyBHcm91cDELMAkGA1UEBhMCREUwdjAQBgcqhkjO
            PQIBBgUrgQQAIgNiAARVXnGqwkE36g1fIUfyApGPNL1t21N+IIgkffOz5ysM0hfd
            E//ywqjKExoaNH1yMp3xT0lmNc/S+kQExY4w4ESBKiCLyulibaQ3Umg/DPrs5IJx
            aax9icuGgv4TVR21D5GjZjBkMB0GA1UdDgQWBBQN8M6f8oQa9gtlCAtq7c2AwP5V
            ozAfBgNVHSMEGDAWgBRTUlGkAvBjg0GCWb9pnSBFCHj+RjASBgNVHRMBAf8ECDAG
            AQH/AgEBMA4GA1UdDwEB/wQEAwIBhjAKBggqhkjOPQQDBANnADBkAjAbu5tO4ZV2
            abWzMiDCD6Z+ximQ4OA9P5HzhchstjkMdpem8cGAmKRaNxpgUJw/61UCMA7Sa0Yp
            XAD9IYiCo9rlDRK1ZKuPbr/M7orAMCW5xMmMtXdI8tS+rxbb0vbjOLqh3g==
            -----END CERTIFICATE-----
            """.trimIndent(),
        )
        // Only one branch registers a MessageVerifier. A parsed chain is captured by the
        // PkixCertificateChainValidator factory, while a parse failure registers
        // FallbackMessageVerifier, so a chain that cannot be parsed does not stop container
        // creation.
        certificates.onSuccess { chain ->
            providerRegistry.register(MessageVerifier::class.java, bind(ProviderRegistry.Factory { PkixCertificateChainValidator(chain) }))
        }.onFailure {
            providerRegistry.register(MessageVerifier::class.java, bind(ProviderRegistry.Factory { FallbackMessageVerifier() }))
        }

        // PairingValidatorImpl also receives the container and resolves whatever it needs through
        // it when the factory runs.
        providerRegistry.register(PairingValidator::class.java, bind(ProviderRegistry.Factory { PairingValidatorImpl(container) }))
        // The returned container holds every registration above, and callers resolve objects from
        // it with get.
        return container
    }
}
