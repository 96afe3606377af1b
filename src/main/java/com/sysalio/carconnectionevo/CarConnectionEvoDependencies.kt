/*
 * Builds the dependency graph for the car-connection code and hands it back as a
 * DependencyResolver. setUp creates a factory registry and an instance registry and wraps them in
 * a resolver. It puts ready-made objects straight into the instance registry: the application
 * context and two platform system services. Every other type is registered as a provider wrapped
 * in Factory and then in memoize (imported as singleton), keyed by its class. Most providers
 * receive the resolver itself so they can look up their own dependencies. A few instead capture
 * values fixed during setUp: the SDK version checker, the caller's notification settings, one
 * shared activity result dispatcher, and, when parsing succeeds, an embedded certificate chain.
 */
package com.sysalio.carconnectionevo

import android.content.Context
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import bluetooth.BleScanner
import bluetooth.BluetoothAdapterWrapper
import bluetooth.BluetoothMonitorFactory
import bluetooth.PermissionChecker
import bluetooth.SystemClockWrapper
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
import com.sysalio.carconnectionevo.providers.AppInstallationIdProvider
import com.sysalio.carconnectionevo.providers.StateFlowProvider
import com.sysalio.carconnectionevo.providers.StatusProvider
import com.sysalio.carconnectionevo.providers.featureservices.FeatureServiceBridgesFactory
import com.sysalio.carconnectionevo.providers.featureservices.VehicleFeatureServiceProvider
import com.sysalio.carconnectionevo.providers.featureservices.WifiFeatureServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleSdipCoreServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.SdipCoreEndpointResolver
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiController as NetworkDiscoveryWifiController
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiSdipCoreServiceProvider
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothPermissionChecker
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothScanner
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothService
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BleToTcpBridge
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscovery
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BluetoothDiscoveryListener
import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothStateProvider
import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothIntentFilterProvider
import com.sysalio.carconnectionevo.services.bluetooth.welcome.BluetoothClient
import com.sysalio.carconnectionevo.services.bluetooth.welcome.HandshakeProtocol
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeScreenController
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeService
import com.sysalio.carconnectionevo.services.foreground.ForegroundController
import com.sysalio.carconnectionevo.services.internal.ManagedChannelFactory
import com.sysalio.carconnectionevo.services.internal.ReceiverRegistrar
import com.sysalio.carconnectionevo.services.internal.SdipCoreServiceFactory
import com.sysalio.carconnectionevo.services.security.CertificateChain
import com.sysalio.carconnectionevo.services.security.ChallengeGenerator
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
import pairing.SystemInformationServiceFactory
import pairing.ServerCertificateServiceFactory
import pairing.PairingServiceFactory
import app.dependency.DependencyResolver
import app.dependency.Factory
import app.dependency.FactoryRegistry
import app.dependency.InstanceRegistry
import app.dependency.memoize as singleton
import events.FlowRepository
import pairing2.FeatureServicesInterface
import pairing2.XrayServiceApi
import app.intent.EvoActivityResultDispatcher
import app.intent.IntentDispatcher
import pairing.VehicleExtendedPairingHandler
import retry.RetryPolicyFactory
import bluetooth.scan.ScanConfig
import bluetooth.scan.ScanFilterProvider
import bluetooth.scan.ScanSettingsProvider
import app.settings.PairingOptionsRepository
import com.sysalio.carconnectionevo.models.storage.VehicleIdentificationRepository
import app.settings.WifiCredentialsStore
import app.socket.ClientSocketFactory
import app.socket.ServerSocketFactory
import wificonnect.PlatformApiGateway

/**
 * Holds no state of its own; each setUp call creates new registries and a new resolver. Two calls
 * therefore produce two resolvers that share no registered objects.
 */
class CarConnectionEvoDependencies {
    /**
     * Looks a platform service up by class through Context.getSystemService(Class), which yields
     * null for a class the platform does not serve. That null is turned into
     * CarConnectionInitializationException, so setUp stops before a missing service could be
     * registered. The result is typed Any, and callers register it under the same class they asked
     * for.
     */
    fun getSystemService(context: Context, serviceClass: Class<*>): Any {
        return context.getSystemService(serviceClass)
            ?: throw CarConnectionInitializationException("Could not get $serviceClass from Context")
    }

    /**
     * Fills both registries and returns the resolver built over them. serviceOverrides defaults to
     * null, and only a null or empty list lets setUp complete. platformApiAvailabilityChecker
     * defaults to a new SdkVersionChecker, and that one object is shared by every provider that
     * receives it below.
     */
    fun setUp(
        context: Context,
        notificationSettings: NotificationSettings,
        serviceOverrides: List<Any>? = null,
        platformApiAvailabilityChecker: SdkVersionChecker = SdkVersionChecker()): DependencyResolver {
        // Factories registered here are looked up by the class given as the first argument of
        // register.
        val factories = FactoryRegistry()
        val instances = InstanceRegistry()
        // The resolver is created before anything is registered because most providers below take
        // it as a constructor argument.
        val dependencyResolver = DependencyResolver(factories, instances)
        // Storing the application context rather than the passed one means long-lived singletons
        // that keep it do not keep an Activity or Service instance reachable.
        instances.register(Context::class.java, context.applicationContext)
        // Both system services are fetched at setup time, so a missing NsdManager or
        // ConnectivityManager makes setUp throw instead of failing at first use.
        instances.register(NsdManager::class.java, getSystemService(context.applicationContext, NsdManager::class.java))
        instances.register(ConnectivityManager::class.java, getSystemService(context.applicationContext, ConnectivityManager::class.java))
        // Each registration follows one pattern: a provider, wrapped in Factory, wrapped in
        // memoize, under a class key. PermissionChecker and BluetoothPermissionChecker on the next
        // line are distinct keys with separately wrapped providers.
        factories.register(PermissionChecker::class.java, singleton(Factory(PermissionCheckerProvider(dependencyResolver))))
        factories.register(BluetoothPermissionChecker::class.java, singleton(Factory(BluetoothPermissionCheckerProvider(dependencyResolver))))
        factories.register(BluetoothAdapterWrapper::class.java, singleton(Factory(BluetoothAdapterWrapperProvider(dependencyResolver))))
        factories.register(BleScanner::class.java, singleton(Factory(BleScannerProvider(dependencyResolver))))
        factories.register(BluetoothDiscoveryListener::class.java, singleton(Factory(BluetoothDiscoveryListenerProvider(dependencyResolver))))
        factories.register(BluetoothMonitorFactory::class.java, singleton(Factory(BluetoothMonitorFactoryProvider(dependencyResolver))))
        factories.register(BluetoothStateProvider::class.java, singleton(Factory(BluetoothStateProviderFactory(dependencyResolver))))
        // This provider is passed as a plain object without the resolver, so nothing supplied by
        // setUp feeds what it builds. The same holds for the other providers registered here
        // without arguments.
        factories.register(BluetoothIntentFilterProvider::class.java, singleton(Factory(BluetoothIntentFilterProviderFactory)))
        factories.register(BluetoothClient::class.java, singleton(Factory(BluetoothClientProvider(dependencyResolver))))
        factories.register(HandshakeProtocol::class.java, singleton(Factory(HandshakeProtocolProvider(dependencyResolver))))
        factories.register(WelcomeService::class.java, singleton(Factory(WelcomeServiceProvider(dependencyResolver))))
        factories.register(WifiIntentFilterFactory::class.java, singleton(Factory(WifiIntentFilterFactoryProvider)))
        factories.register(ReceiverRegistrar::class.java, singleton(Factory(ReceiverRegistrarProvider)))
        factories.register(ScanFilterProvider::class.java, singleton(Factory(ScanFilterProviderFactory)))
        factories.register(ScanSettingsProvider::class.java, singleton(Factory(ScanSettingsProviderFactory)))
        // Registered as a bare provider object, like the intent filter, registrar and scan
        // providers just above, so it has no resolver to pull other dependencies from.
        factories.register(SdipCoreWifiExtensionsMapper::class.java, singleton(Factory(SdipCoreWifiExtensionsMapperProvider)))
        // The provider hands back the caller's checker, so a test can swap it through the setUp
        // argument. The same object is also passed directly to ServiceDiscovery,
        // PlatformApiGateway and RetryPolicyFactory, so resolved and directly wired users see
        // one checker.
        factories.register(SdkVersionChecker::class.java, singleton(Factory(SdkVersionCheckerProvider(platformApiAvailabilityChecker))))
        // The Wi-Fi network retriever and the NSD service info mapper get the resolver, so they
        // can reach the registered ConnectivityManager, NsdManager or context through it.
        factories.register(WifiNetworkRetriever::class.java, singleton(Factory(WifiNetworkRetrieverProvider(dependencyResolver))))
        factories.register(NsdServiceInfoMapper::class.java, singleton(Factory(NsdServiceInfoMapperProvider(dependencyResolver))))
        // The checker decides, when the provider runs, which discovery implementation is built.
        factories.register(ServiceDiscovery::class.java, singleton(Factory(ServiceDiscoveryProvider(platformApiAvailabilityChecker, dependencyResolver))))
        factories.register(ConnectToWifiProvider::class.java, singleton(Factory(ConnectToWifiProviderFactory(dependencyResolver))))
        factories.register(FeatureServicesInterface::class.java, singleton(Factory(FeatureServicesInterfaceProvider(dependencyResolver))))
        
        // The blank lines around this group carry no meaning; registration is a flat sequence of
        // independent register calls.
        factories.register(PreferencesProvider::class.java, singleton(Factory(PreferencesProviderFactory(dependencyResolver))))
         
        // The Wi-Fi and BLE service providers are registered under separate keys, each with its
        // own provider and its own memoized wrapper.
        factories.register(WifiSdipCoreServiceProvider::class.java, singleton(Factory(WifiSdipCoreServiceProviderFactory(dependencyResolver))))
        factories.register(BleSdipCoreServiceProvider::class.java, singleton(Factory(BleSdipCoreServiceProviderFactory(dependencyResolver))))
        
        // The service factory provider takes no resolver, unlike the two providers registered just
        // above.
        factories.register(SdipCoreServiceFactory::class.java, singleton(Factory(SdipCoreServiceFactoryProvider)))
        factories.register(AppInstallationIdProvider::class.java, singleton(Factory(AppInstallationIdProviderFactory(dependencyResolver))))
        factories.register(SdipCoreEndpointResolver::class.java, singleton(Factory(SdipCoreEndpointResolverProvider(dependencyResolver))))
        
        // Clock, system information and pairing service factories are all bare provider objects,
        // so each is built without anything from this setUp call.
        factories.register(SystemClockWrapper::class.java, singleton(Factory(SystemClockWrapperProvider)))
        factories.register(SystemInformationServiceFactory::class.java, singleton(Factory(SystemInformationServiceFactoryProvider)))
          
        factories.register(PairingServiceFactory::class.java, singleton(Factory(PairingServiceFactoryProvider)))
          
        factories.register(BleAutomaticPairingServiceProvider::class.java, singleton(Factory(BleAutomaticPairingServiceProviderFactory(dependencyResolver))))
        // The IP address selector provider takes no resolver. The automatic pairing providers on
        // either side of it take the resolver.
        factories.register(IpAddressSelector::class.java, singleton(Factory(IpAddressSelectorProvider)))
        factories.register(WifiAutomaticPairingServiceProvider::class.java, singleton(Factory(WifiAutomaticPairingServiceProviderFactory(dependencyResolver))))
        
        // The scan configuration takes the resolver, while the scan filter and scan settings
        // providers registered earlier are plain objects.
        factories.register(ScanConfig::class.java, singleton(Factory(ScanConfigProvider(dependencyResolver))))
        factories.register(BleToTcpBridge::class.java, singleton(Factory(BleToTcpBridgeProvider(dependencyResolver))))
        factories.register(BluetoothSocketFactory::class.java, singleton(Factory(BluetoothSocketFactoryProvider)))
        factories.register(BluetoothConnector::class.java, singleton(Factory(BluetoothConnectorProvider(dependencyResolver))))
        factories.register(ForegroundController::class.java, singleton(Factory(ForegroundControllerProvider(dependencyResolver))))
        factories.register(WelcomeScreenController::class.java, singleton(Factory(WelcomeScreenControllerProvider(dependencyResolver))))
        factories.register(BluetoothService::class.java, singleton(Factory(BluetoothServiceProvider(dependencyResolver))))
        factories.register(VehicleIdentificationRepository::class.java, singleton(Factory(VehicleIdentificationRepositoryProvider(dependencyResolver))))
        factories.register(BluetoothClassicConnectionRepository::class.java, singleton(Factory(BluetoothClassicConnectionRepositoryProvider(dependencyResolver))))
        // Providers referenced through INSTANCE are passed as their single shared object rather
        // than constructed here. The same form is used for process lifecycle, bridge server,
        // socket and channel factories.
        factories.register(HeadUnitIdHasher::class.java, singleton(Factory(HeadUnitIdHasherProvider.INSTANCE)))
        factories.register(BluetoothScanner::class.java, singleton(Factory(BluetoothScannerProvider(dependencyResolver))))
        // The state, status, event, credential and flow providers each sit under their own key, so
        // resolving one never hands out another's singleton.
        factories.register(StateFlowProvider::class.java, singleton(Factory(StateFlowProviderFactory(dependencyResolver))))
        factories.register(StatusProvider::class.java, singleton(Factory(StatusProviderFactory(dependencyResolver))))
        factories.register(BleDiscovery::class.java, singleton(Factory(BleDiscoveryProvider(dependencyResolver))))
        factories.register(ProcessLifecycle::class.java, singleton(Factory(ProcessLifecycleProvider.INSTANCE)))
        factories.register(AppLifecycleObserver::class.java, singleton(Factory(AppLifecycleObserverProvider(dependencyResolver))))
        factories.register(TcpToBleBridgeServerFactory::class.java, singleton(Factory(TcpToBleBridgeServerFactoryProvider.INSTANCE)))
        factories.register(EventFlowProvider::class.java, singleton(Factory(EventFlowProviderFactory(dependencyResolver))))
        factories.register(CredentialFlowProvider::class.java, singleton(Factory(CredentialFlowProviderFactory(dependencyResolver))))
        factories.register(FlowProvider::class.java, singleton(Factory(FlowProviderFactory(dependencyResolver))))
        // Override entries cannot be applied; any entry fails here.
        if (!serviceOverrides.isNullOrEmpty()) {
            throw NullPointerException()
        }
        // Reached only when serviceOverrides is null or empty; otherwise setUp has already thrown
        // and returns no resolver.
        factories.register(XrayServiceApi::class.java, singleton(Factory(XrayServiceApiProvider(dependencyResolver))))
        // The import alias lets two types that share the simple name WifiController, from
        // different packages, be registered under distinct class keys here and on the next line.
        factories.register(NetworkDiscoveryWifiController::class.java, singleton(Factory(NetworkDiscoveryWifiControllerProvider(dependencyResolver))))
        factories.register(WifiController::class.java, singleton(Factory(WifiControllerProvider(dependencyResolver))))
        factories.register(WifiEnabledObserver::class.java, singleton(Factory(WifiEnabledObserverProvider(dependencyResolver))))
        
        // The Wi-Fi and vehicle feature service providers, the bridge factory and the TCP-to-TCP
        // bridge factory all take the resolver.
        factories.register(WifiFeatureServiceProvider::class.java, singleton(Factory(WifiFeatureServiceProviderFactory(dependencyResolver))))
        factories.register(VehicleFeatureServiceProvider::class.java, singleton(Factory(VehicleFeatureServiceProviderFactory(dependencyResolver))))
        factories.register(FeatureServiceBridgesFactory::class.java, singleton(Factory(FeatureServiceBridgesFactoryProvider(dependencyResolver))))
        factories.register(TcpToTcpBridgeFactory::class.java, singleton(Factory(TcpToTcpBridgeFactoryProvider(dependencyResolver))))
        // Server and client socket factories come from INSTANCE objects, so neither depends on
        // this setUp call's context or checker.
        factories.register(ServerSocketFactory::class.java, singleton(Factory(ServerSocketFactoryProvider.INSTANCE)))
        factories.register(ClientSocketFactory::class.java, singleton(Factory(ClientSocketFactoryProvider.INSTANCE)))
        factories.register(ConnectionFactory::class.java, singleton(Factory(ConnectionFactoryProvider(dependencyResolver))))
        factories.register(ManagedChannelFactory::class.java, singleton(Factory(ManagedChannelFactoryProvider.INSTANCE)))
        factories.register(WifiConnectionSource::class.java, singleton(Factory(WifiConnectionSourceProvider(dependencyResolver))))
        factories.register(WifiStateSource::class.java, singleton(Factory(WifiStateSourceProvider(dependencyResolver))))
        // This provider gets both the checker and the resolver. The retry policy provider on the
        // next line gets only the checker.
        factories.register(PlatformApiGateway::class.java, singleton(Factory(PlatformApiGatewayProvider(platformApiAvailabilityChecker, dependencyResolver))))
        factories.register(RetryPolicyFactory::class.java, singleton(Factory(RetryPolicyFactoryProvider(platformApiAvailabilityChecker))))
        // Created once, outside any provider, so the IntentDispatcher and FlowRepository providers
        // below receive the same dispatcher object. Building one inside each provider would give
        // them separate dispatchers.
        val evoActivityResultDispatcher = EvoActivityResultDispatcher()
        factories.register(IntentDispatcher::class.java, singleton(Factory(IntentDispatcherProvider(evoActivityResultDispatcher))))
        factories.register(FlowRepository::class.java, singleton(Factory(FlowRepositoryProvider(evoActivityResultDispatcher))))
        // The presence detector is registered under WifiNetworkPresenceDetector, while its
        // provider carries a shorter name. Resolution goes by the class key only.
        factories.register(WifiNetworkPresenceDetector::class.java, singleton(Factory(WifiPresenceDetectorProvider(dependencyResolver))))
        factories.register(VehicleExtendedPairingHandler::class.java, singleton(Factory(VehicleExtendedPairingHandlerProvider(dependencyResolver))))
        factories.register(VehicleExtendedPairingResultService::class.java, singleton(Factory(VehicleExtendedPairingResultServiceProvider(dependencyResolver))))
        factories.register(WifiCredentialsStore::class.java, singleton(Factory(WifiCredentialsStoreProvider(dependencyResolver))))
        // The key is PairingOptionsRepository, and resolving it runs
        // ServerCertificateValidationStoreProvider.
        factories.register(PairingOptionsRepository::class.java, singleton(Factory(ServerCertificateValidationStoreProvider(dependencyResolver))))
        // The challenge generator provider is a bare object and needs no resolver.
        factories.register(ChallengeGenerator::class.java, singleton(Factory(ChallengeGeneratorProvider)))
        // The caller's settings are captured by the provider so they can be resolved like any
        // other dependency instead of being passed around.
        factories.register(NotificationSettings::class.java, singleton(Factory(NotificationSettingsProvider(notificationSettings))))
        // Parses the embedded PEM text, two certificates in sequence, into a CertificateChain.
        // trimIndent finds a minimal indent of zero here, so it only drops the empty last line
        // after the final END marker. getOrNull turns a failed parse into null. On success,
        // SignatureVerifier resolves through a provider holding the parsed chain; otherwise the
        // elvis branch registers the default verifier. Because ?: tests the value of the let
        // block, the fallback would also run if that block evaluated to null.
        CertificateChain.tryParse(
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
            factories.register(SignatureVerifier::class.java, singleton(Factory(CertificateChainValidatorProvider(chain))))
        } ?: run {
            // Reached when the chain did not parse, so SignatureVerifier still has a registered
            // provider either way.
            factories.register(SignatureVerifier::class.java, singleton(Factory(DefaultSignatureVerifierProvider)))
        }
        // Registered with the resolver like the other pairing-related providers, after
        // SignatureVerifier has its registration from one of the two branches above.
        factories.register(ServerCertificateServiceFactory::class.java, singleton(Factory(ServerCertificateServiceFactoryProvider(dependencyResolver))))
        
        
        // setUp keeps no reference to either registry, so after return they are reachable only
        // through this resolver.
        return dependencyResolver
    }
}
