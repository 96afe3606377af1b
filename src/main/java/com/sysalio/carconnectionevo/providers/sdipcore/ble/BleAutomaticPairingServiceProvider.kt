package com.sysalio.carconnectionevo.providers.sdipcore.ble

import app.dependency.DependencyResolver
import app.settings.PairingNotifier
import com.sysalio.carconnectionevo.providers.ProviderInfo
import com.sysalio.carconnectionevo.providers.sdipcore.AutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import pairing.PairingCredentials
import pairing.PairingRequestSource
import pairing.PairingServiceFactory
import kotlinx.coroutines.Dispatchers

/**
 * The [AutomaticPairingServiceProvider] for BLE, backed by the [BleSdipCoreServiceProvider].
 */
class BleAutomaticPairingServiceProvider(dependencyContainer: DependencyResolver) : AutomaticPairingServiceProvider(
    bleService = dependencyContainer.resolve(BluetoothConnector::class.java),
    sdipCoreServiceProvider = dependencyContainer.resolve(BleSdipCoreServiceProvider::class.java),
    deprioritizedDispatcher = Dispatchers.IO,
    providerInfo = dependencyContainer.resolve(ProviderInfo::class.java),
    pairingServiceFactory = dependencyContainer.resolve(PairingServiceFactory::class.java),
    pairingCredentials = dependencyContainer.resolve(PairingCredentials::class.java),
    pairingNotifier = dependencyContainer.resolve(PairingNotifier::class.java),
    pairingRequestSource = dependencyContainer.resolve(PairingRequestSource::class.java),
    tag = "BleAutomaticPairingServiceProvider",
)
