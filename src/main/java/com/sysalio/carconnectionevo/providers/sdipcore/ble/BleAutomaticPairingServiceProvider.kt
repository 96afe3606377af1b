package com.sysalio.carconnectionevo.providers.sdipcore.ble

import app.dependency.DependencyResolver
import app.settings.PairingOptionsRepository
import com.sysalio.carconnectionevo.providers.AppInstallationIdProvider
import com.sysalio.carconnectionevo.providers.sdipcore.AutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import pairing.SystemInformationServiceFactory
import pairing.ServerCertificateServiceFactory
import pairing.PairingServiceFactory
import kotlinx.coroutines.Dispatchers

/**
 * The [AutomaticPairingServiceProvider] for BLE, backed by the [BleSdipCoreServiceProvider].
 */
class BleAutomaticPairingServiceProvider(dependencyContainer: DependencyResolver) : AutomaticPairingServiceProvider(
    bleService = dependencyContainer.resolve(BluetoothConnector::class.java),
    sdipCoreServiceProvider = dependencyContainer.resolve(BleSdipCoreServiceProvider::class.java),
    coroutineDispatcher = Dispatchers.IO,
    appInstallationIdProvider = dependencyContainer.resolve(AppInstallationIdProvider::class.java),
    pairingServiceFactory = dependencyContainer.resolve(PairingServiceFactory::class.java),
    systemInformationServiceFactory = dependencyContainer.resolve(SystemInformationServiceFactory::class.java),
    pairingOptionsRepository = dependencyContainer.resolve(PairingOptionsRepository::class.java),
    serverCertificateServiceFactory = dependencyContainer.resolve(ServerCertificateServiceFactory::class.java),
    logTag = "BleAutomaticPairingServiceProvider",
)
