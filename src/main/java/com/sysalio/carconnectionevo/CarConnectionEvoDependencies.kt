package com.sysalio.carconnectionevo

import android.content.Context
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import bluetooth.BleScanner
import bluetooth.BluetoothAdapterWrapper
import bluetooth.BluetoothMonitorFactory
import bluetooth.PermissionChecker2
import bluetooth.SdipCoreConfig
import app.bluetooth.BluetoothSocketFactory
import com.sysalio.carconnectionevo.api.NotificationSettings
import com.sysalio.carconnectionevo.bridge.tcptoblebridge.TcpToBleBridgeServerFactory
import com.sysalio.carconnectionevo.bridge.tcptotcpbridge.TcpToTcpBridgeFactory
import com.sysalio.carconnectionevo.discovery.IpAddressSelector
import com.sysalio.carconnectionevo.discovery.NsdServiceInfoMapper
import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import com.sysalio.carconnectionevo.discovery.WifiNetworkRetriever
import com.sysalio.carconnectionevo.models.storage.BluetoothClassicConnectionRepository
import com.sysalio.carconnectionevo.providers.EventFlowProvider
import com.sysalio.carconnectionevo.providers.FlowProvider
import com.sysalio.carconnectionevo.providers.PreferencesProvider
import com.sysalio.carconnectionevo.providers.ProviderInfo
import com.sysalio.carconnectionevo.providers.StateFlowProvider
import com.sysalio.carconnectionevo.providers.StatusProvider
import com.sysalio.carconnectionevo.providers.featureservices.FeatureServiceBridgesFactory
import com.sysalio.carconnectionevo.providers.featureservices.VehicleFeatureServiceProvider
import com.sysalio.carconnectionevo.providers.featureservices.WifiFeatureServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleSdipCoreServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.SdipCoreEndpointResolver
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiSdipCoreClient
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiSdipCoreServiceProvider
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothPermissionChecker
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothScanner
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothService
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BleToTcpBridge
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscovery
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BluetoothDiscoveryListener
import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothStateProvider
import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.ShortcutIconRes
import com.sysalio.carconnectionevo.services.bluetooth.welcome.BluetoothClient
import com.sysalio.carconnectionevo.services.bluetooth.welcome.HandshakeProtocol
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeScreenController
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeService
import com.sysalio.carconnectionevo.services.foreground.ForegroundController
import com.sysalio.carconnectionevo.services.internal.ManagedChannelFactory
import com.sysalio.carconnectionevo.services.internal.ReceiverRegistrar
import com.sysalio.carconnectionevo.services.internal.SdipCoreServiceFactory
import com.sysalio.carconnectionevo.services.security.CertificateChain
import com.sysalio.carconnectionevo.services.security.SegmentFactory
import com.sysalio.carconnectionevo.services.security.SignatureVerifier
import com.sysalio.carconnectionevo.services.vehicle.VehicleExtendedPairingResultService
import com.sysalio.carconnectionevo.services.wifi.ConnectToWifiProvider
import com.sysalio.carconnectionevo.services.wifi.CredentialFlowProvider
import com.sysalio.carconnectionevo.services.wifi.WifiConnectionSource
import com.sysalio.carconnectionevo.services.wifi.WifiController
import com.sysalio.carconnectionevo.services.wifi.WifiEnabledObserver
import com.sysalio.carconnectionevo.services.wifi.WifiIntentFilterFactory
import com.sysalio.carconnectionevo.services.wifi.WifiNetworkPresenceDetector
import com.sysalio.carconnectionevo.services.wifi.WifiStateSource
import com.sysalio.carconnectionevo.util.HeadUnitIdHasher
import com.sysalio.carconnectionevo.util.SdipCoreWifiExtensionsMapper
import com.sysalio.carconnectionevo.util.SdkVersionChecker
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleObserver
import com.sysalio.carconnectionevo.util.appLifecycle.ProcessLifecycle
import app.connection2.ConnectionFactory
import credentials.PairingCredentials
import credentials.PairingRequestSource
import credentials.PairingServiceFactory
import app.dependency.DependencyResolver
import app.dependency.FactoryRegistry
import app.dependency.InstanceRegistry
import dependency.singleton
import events.FlowRepository
import pairing2.FeatureServicesInterface
import pairing2.XrayServiceApi
import app.intent.EvoActivityResultDispatcher
import app.intent.IntentDispatcher
import pairing.VehicleExtendedPairingHandler
import app.retry.DeviceDiscoveryStrategy
import bluetooth.scan.ScanConfig
import bluetooth.scan.ScanFilterProvider
import bluetooth.scan.ScanSettingsProvider
import app.settings.PairingNotifier
import app.settings.VehicleIdentificationRepository2
import app.settings.WifiCredentialsStore
import app.socket.ConnectionDefaults
import app.socket.ServerSocketFactory
import wificonnect.PlatformApiGateway

/**
 * Wires the connection stack into a DependencyResolver. Types are registered either as ready
 * instances (Context and system services) or as providers wrapped with singleton.
 */
class CarConnectionEvoDependencies {
    /**
     * Context.getSystemService(Class) returns null when the service does not exist on the device.
     * This turns that null into a CarConnectionInitializationException that names the requested
     * class.
     */
    fun getSystemService(context: Context, serviceClass: Class<*>): Any {
        return context.getSystemService(serviceClass)
            ?: throw CarConnectionInitializationException("Could not get $serviceClass from Context")
    }

    /**
     * Builds the factory and instance registries and returns a resolver over them. A null or empty
     * serviceOverrides list lets setUp finish. notificationSettings and
     * platformApiAvailabilityChecker are returned as given by their providers, not constructed
     * here.
     */
    fun setUp(
        context: Context,
        notificationSettings: NotificationSettings,
        serviceOverrides: List<Any>? = null,
        platformApiAvailabilityChecker: SdkVersionChecker = SdkVersionChecker()): DependencyResolver {
        val factories = FactoryRegistry()
        val instances = InstanceRegistry()
        // The resolver is created before any registration because every provider lambda below
        // captures it. The lambdas call resolve() only when invoked, so a type can be registered
        // after a type whose constructor needs it.
        val dependencyResolver = DependencyResolver(factories, instances)
        // Only the application context is stored. Long-lived objects built from this registry then
        // never keep the caller's context, such as an Activity, alive.
        instances.register(Context::class.java, context.applicationContext)
        // The system services are fetched eagerly and stored as ready instances, not factories. If
        // one is unavailable, setUp fails immediately instead of at the first resolve() that needs
        // it.
        instances.register(NsdManager::class.java, getSystemService(context.applicationContext, NsdManager::class.java))
        instances.register(ConnectivityManager::class.java, getSystemService(context.applicationContext, ConnectivityManager::class.java))
        // Each bare resolve() call gets its type argument from the constructor parameter it fills.
        // Here two parameters are resolved, possibly of different types.
        factories.register(PermissionChecker2::class.java, singleton(FactoryRegistry.Provider { PermissionChecker2(dependencyResolver.resolve(), dependencyResolver.resolve()) }))
        factories.register(BluetoothPermissionChecker::class.java, singleton(FactoryRegistry.Provider { BluetoothPermissionChecker(dependencyResolver.resolve()) }))
        factories.register(BluetoothAdapterWrapper::class.java, singleton(FactoryRegistry.Provider { BluetoothAdapterWrapper(dependencyResolver.resolve()) }))
        factories.register(BleScanner::class.java, singleton(FactoryRegistry.Provider { BleScanner(dependencyResolver.resolve()) }))
        factories.register(BluetoothDiscoveryListener::class.java, singleton(FactoryRegistry.Provider { BluetoothDiscoveryListener(dependencyResolver.resolve()) }))
        factories.register(BluetoothMonitorFactory::class.java, singleton(FactoryRegistry.Provider { BluetoothMonitorFactory(dependencyResolver.resolve()) }))
        factories.register(BluetoothStateProvider::class.java, singleton(FactoryRegistry.Provider { BluetoothStateProvider(dependencyResolver.resolve()) }))
        factories.register(ShortcutIconRes::class.java, singleton(FactoryRegistry.Provider { ShortcutIconRes() }))
        factories.register(BluetoothClient::class.java, singleton(FactoryRegistry.Provider { BluetoothClient(dependencyResolver.resolve()) }))
        factories.register(HandshakeProtocol::class.java, singleton(FactoryRegistry.Provider { HandshakeProtocol(dependencyResolver.resolve()) }))
        factories.register(WelcomeService::class.java, singleton(FactoryRegistry.Provider { WelcomeService(dependencyResolver.resolve()) }))
        factories.register(WifiIntentFilterFactory::class.java, singleton(FactoryRegistry.Provider { WifiIntentFilterFactory() }))
        factories.register(ReceiverRegistrar::class.java, singleton(FactoryRegistry.Provider { ReceiverRegistrar() }))
        factories.register(ScanFilterProvider::class.java, singleton(FactoryRegistry.Provider { ScanFilterProvider() }))
        factories.register(ScanSettingsProvider::class.java, singleton(FactoryRegistry.Provider { ScanSettingsProvider() }))
        factories.register(SdipCoreWifiExtensionsMapper::class.java, singleton(FactoryRegistry.Provider { SdipCoreWifiExtensionsMapper() }))
        // The provider hands back the caller's checker, so a test can swap it through the setUp
        // argument. The same object is also passed directly to ServiceDiscovery,
        // PlatformApiGateway and DeviceDiscoveryStrategy, so resolved and directly wired users see
        // one checker.
        factories.register(SdkVersionChecker::class.java, singleton(FactoryRegistry.Provider { platformApiAvailabilityChecker }))
        factories.register(WifiNetworkRetriever::class.java, singleton(FactoryRegistry.Provider { WifiNetworkRetriever(dependencyResolver.resolve(), dependencyResolver.resolve(), dependencyResolver.resolve()) }))
        factories.register(NsdServiceInfoMapper::class.java, singleton(FactoryRegistry.Provider { NsdServiceInfoMapper(dependencyResolver.resolve()) }))
        // The first argument is the captured checker rather than a resolve() call. The three
        // remaining parameters are resolved when this provider runs.
        factories.register(ServiceDiscovery::class.java, singleton(FactoryRegistry.Provider { ServiceDiscovery(platformApiAvailabilityChecker, dependencyResolver.resolve(), dependencyResolver.resolve(), dependencyResolver.resolve()) }))
        factories.register(ConnectToWifiProvider::class.java, singleton(FactoryRegistry.Provider { ConnectToWifiProvider(dependencyResolver.resolve()) }))
        factories.register(FeatureServicesInterface::class.java, singleton(FactoryRegistry.Provider { FeatureServicesInterface(dependencyResolver.resolve()) }))
        
        factories.register(PreferencesProvider::class.java, singleton(FactoryRegistry.Provider { PreferencesProvider(dependencyResolver.resolve(), dependencyResolver.resolve()) }))
         
        factories.register(WifiSdipCoreServiceProvider::class.java, singleton(FactoryRegistry.Provider { WifiSdipCoreServiceProvider(dependencyResolver.resolve()) }))
        factories.register(BleSdipCoreServiceProvider::class.java, singleton(FactoryRegistry.Provider { BleSdipCoreServiceProvider(dependencyResolver.resolve()) }))
        
        factories.register(SdipCoreServiceFactory::class.java, singleton(FactoryRegistry.Provider { SdipCoreServiceFactory() }))
        factories.register(ProviderInfo::class.java, singleton(FactoryRegistry.Provider { ProviderInfo(dependencyResolver.resolve(), dependencyResolver.resolve()) }))
        factories.register(SdipCoreEndpointResolver::class.java, singleton(FactoryRegistry.Provider { SdipCoreEndpointResolver(dependencyResolver.resolve(), dependencyResolver.resolve()) }))
        
        factories.register(SdipCoreConfig::class.java, singleton(FactoryRegistry.Provider { SdipCoreConfig() }))
        factories.register(PairingCredentials::class.java, singleton(FactoryRegistry.Provider { PairingCredentials() }))
          
        factories.register(PairingServiceFactory::class.java, singleton(FactoryRegistry.Provider { PairingServiceFactory() }))
          
        factories.register(BleAutomaticPairingServiceProvider::class.java, singleton(FactoryRegistry.Provider { BleAutomaticPairingServiceProvider(dependencyResolver.resolve()) }))
        factories.register(IpAddressSelector::class.java, singleton(FactoryRegistry.Provider { IpAddressSelector() }))
        factories.register(WifiAutomaticPairingServiceProvider::class.java, singleton(FactoryRegistry.Provider { WifiAutomaticPairingServiceProvider(dependencyResolver.resolve()) }))
        
        factories.register(ScanConfig::class.java, singleton(FactoryRegistry.Provider { ScanConfig(dependencyResolver.resolve()) }))
        factories.register(BleToTcpBridge::class.java, singleton(FactoryRegistry.Provider { BleToTcpBridge(dependencyResolver.resolve()) }))
        factories.register(BluetoothSocketFactory::class.java, singleton(FactoryRegistry.Provider { BluetoothSocketFactory() }))
        factories.register(BluetoothConnector::class.java, singleton(FactoryRegistry.Provider { BluetoothConnector(dependencyResolver.resolve(), dependencyResolver.resolve()) }))
        factories.register(ForegroundController::class.java, singleton(FactoryRegistry.Provider { ForegroundController(dependencyResolver.resolve()) }))
        factories.register(WelcomeScreenController::class.java, singleton(FactoryRegistry.Provider { WelcomeScreenController(dependencyResolver.resolve()) }))
        factories.register(BluetoothService::class.java, singleton(FactoryRegistry.Provider { BluetoothService(dependencyResolver.resolve()) }))
        factories.register(WifiSdipCoreClient::class.java, singleton(FactoryRegistry.Provider { WifiSdipCoreClient(dependencyResolver.resolve()) }))
        factories.register(VehicleIdentificationRepository2::class.java, singleton(FactoryRegistry.Provider { VehicleIdentificationRepository2(dependencyResolver.resolve()) }))
        factories.register(BluetoothClassicConnectionRepository::class.java, singleton(FactoryRegistry.Provider { BluetoothClassicConnectionRepository(dependencyResolver.resolve()) }))
        factories.register(HeadUnitIdHasher::class.java, singleton(FactoryRegistry.Provider { HeadUnitIdHasher() }))
        factories.register(BluetoothScanner::class.java, singleton(FactoryRegistry.Provider { BluetoothScanner(dependencyResolver.resolve()) }))
        factories.register(StateFlowProvider::class.java, singleton(FactoryRegistry.Provider { StateFlowProvider(dependencyResolver.resolve()) }))
        factories.register(StatusProvider::class.java, singleton(FactoryRegistry.Provider { StatusProvider(dependencyResolver.resolve()) }))
        factories.register(BleDiscovery::class.java, singleton(FactoryRegistry.Provider { BleDiscovery(dependencyResolver.resolve()) }))
        factories.register(ProcessLifecycle::class.java, singleton(FactoryRegistry.Provider { ProcessLifecycle() }))
        factories.register(AppLifecycleObserver::class.java, singleton(FactoryRegistry.Provider { AppLifecycleObserver(dependencyResolver.resolve()) }))
        factories.register(TcpToBleBridgeServerFactory::class.java, singleton(FactoryRegistry.Provider { TcpToBleBridgeServerFactory() }))
        factories.register(EventFlowProvider::class.java, singleton(FactoryRegistry.Provider { EventFlowProvider(dependencyResolver.resolve()) }))
        factories.register(CredentialFlowProvider::class.java, singleton(FactoryRegistry.Provider { CredentialFlowProvider(dependencyResolver.resolve()) }))
        factories.register(FlowProvider::class.java, singleton(FactoryRegistry.Provider { FlowProvider(dependencyResolver.resolve()) }))
        // Override entries cannot be applied; any entry fails here.
        if (!serviceOverrides.isNullOrEmpty()) {
            throw NullPointerException()
        }
        factories.register(XrayServiceApi::class.java, singleton(FactoryRegistry.Provider { XrayServiceApi(dependencyResolver.resolve()) }))
        factories.register(WifiController::class.java, singleton(FactoryRegistry.Provider { WifiController(dependencyResolver.resolve()) }))
        factories.register(WifiEnabledObserver::class.java, singleton(FactoryRegistry.Provider { WifiEnabledObserver(dependencyResolver.resolve()) }))
        
        factories.register(WifiFeatureServiceProvider::class.java, singleton(FactoryRegistry.Provider { WifiFeatureServiceProvider(dependencyResolver.resolve()) }))
        factories.register(VehicleFeatureServiceProvider::class.java, singleton(FactoryRegistry.Provider { VehicleFeatureServiceProvider(dependencyResolver.resolve()) }))
        factories.register(FeatureServiceBridgesFactory::class.java, singleton(FactoryRegistry.Provider { FeatureServiceBridgesFactory(dependencyResolver.resolve()) }))
        factories.register(TcpToTcpBridgeFactory::class.java, singleton(FactoryRegistry.Provider { TcpToTcpBridgeFactory(dependencyResolver.resolve()) }))
        factories.register(ServerSocketFactory::class.java, singleton(FactoryRegistry.Provider { ServerSocketFactory() }))
        factories.register(ConnectionDefaults::class.java, singleton(FactoryRegistry.Provider { ConnectionDefaults() }))
        factories.register(ConnectionFactory::class.java, singleton(FactoryRegistry.Provider { ConnectionFactory(dependencyResolver.resolve(), dependencyResolver.resolve()) }))
        factories.register(ManagedChannelFactory::class.java, singleton(FactoryRegistry.Provider { ManagedChannelFactory() }))
        factories.register(WifiConnectionSource::class.java, singleton(FactoryRegistry.Provider { WifiConnectionSource(dependencyResolver.resolve()) }))
        factories.register(WifiStateSource::class.java, singleton(FactoryRegistry.Provider { WifiStateSource(dependencyResolver.resolve()) }))
        factories.register(PlatformApiGateway::class.java, singleton(FactoryRegistry.Provider { PlatformApiGateway(platformApiAvailabilityChecker, dependencyResolver.resolve()) }))
        factories.register(DeviceDiscoveryStrategy::class.java, singleton(FactoryRegistry.Provider { DeviceDiscoveryStrategy(platformApiAvailabilityChecker) }))
        // This one dispatcher instance is created outside any provider. It is both the
        // IntentDispatcher and the object FlowRepository holds, so results sent through either
        // side reach the same instance.
        val evoActivityResultDispatcher = EvoActivityResultDispatcher()
        factories.register(IntentDispatcher::class.java, singleton(FactoryRegistry.Provider { evoActivityResultDispatcher }))
        // FlowRepository takes the local instance directly, not a resolve() call. That keeps it
        // tied to the dispatcher registered above, even if that registration changes.
        factories.register(FlowRepository::class.java, singleton(FactoryRegistry.Provider { FlowRepository(evoActivityResultDispatcher) }))
        factories.register(WifiNetworkPresenceDetector::class.java, singleton(FactoryRegistry.Provider { WifiNetworkPresenceDetector(dependencyResolver.resolve()) }))
        factories.register(VehicleExtendedPairingHandler::class.java, singleton(FactoryRegistry.Provider { VehicleExtendedPairingHandler(dependencyResolver.resolve()) }))
        factories.register(VehicleExtendedPairingResultService::class.java, singleton(FactoryRegistry.Provider { VehicleExtendedPairingResultService(dependencyResolver.resolve()) }))
        factories.register(WifiCredentialsStore::class.java, singleton(FactoryRegistry.Provider { WifiCredentialsStore(dependencyResolver.resolve()) }))
        factories.register(PairingNotifier::class.java, singleton(FactoryRegistry.Provider { PairingNotifier(dependencyResolver.resolve()) }))
        factories.register(SegmentFactory::class.java, singleton(FactoryRegistry.Provider { SegmentFactory() }))
        // The caller's settings object is handed out as given. Nothing in setUp checks or copies
        // it.
        factories.register(NotificationSettings::class.java, singleton(FactoryRegistry.Provider { notificationSettings }))
        // The two PEM blocks are parsed once, while setUp runs. getOrNull() turns a parse failure
        // into null, so a bad chain never aborts setUp. Instead, control falls through to the run
        // block below.
        CertificateChain.parse(
            """-----BEGIN CERTIFICATE-----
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
""".trimIndent()).getOrNull()?.let { chain ->
            factories.register(SignatureVerifier::class.java, singleton(FactoryRegistry.Provider { SignatureVerifier(chain) }))
        } ?: run {
            // This is the fallback when the chain cannot be parsed. SignatureVerifier is
            // registered with no chain, so the type is always resolvable whichever branch ran.
            factories.register(SignatureVerifier::class.java, singleton(FactoryRegistry.Provider { SignatureVerifier() }))
        }
        factories.register(PairingRequestSource::class.java, singleton(FactoryRegistry.Provider { PairingRequestSource(dependencyResolver.resolve()) }))
        
        
        // Only the resolver is returned. Callers reach the registries only through it, and nothing
        // is resolved before this point.
        return dependencyResolver
    }
}
