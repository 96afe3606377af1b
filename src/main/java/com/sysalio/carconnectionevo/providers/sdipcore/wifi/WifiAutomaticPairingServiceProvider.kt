/*
 * Binds the generic automatic pairing provider to Wi-Fi. It passes the base class the Wi-Fi SDIP
 * core service provider, the Bluetooth connector, the installation id provider, the pairing,
 * system-information and certificate factories and the pairing options, all taken from the
 * dependency resolver, plus Dispatchers.IO.
 */
package com.sysalio.carconnectionevo.providers.sdipcore.wifi

import app.dependency.DependencyResolver
import app.settings.PairingOptionsRepository
import com.sysalio.carconnectionevo.providers.AppInstallationIdProvider
import com.sysalio.carconnectionevo.providers.sdipcore.AutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import kotlinx.coroutines.Dispatchers
import pairing.SystemInformationServiceFactory
import pairing.ServerCertificateServiceFactory
import pairing.PairingServiceFactory

/**
 * Adds no members of its own. All arguments are positional, so their order must match the base
 * constructor's parameter order, and the final string is passed as a fixed label.
 */
class WifiAutomaticPairingServiceProvider(
    dependencyContainer: DependencyResolver
) : AutomaticPairingServiceProvider(
    dependencyContainer.resolve(BluetoothConnector::class.java),
    dependencyContainer.resolve(WifiSdipCoreServiceProvider::class.java),
    Dispatchers.IO,
    dependencyContainer.resolve(AppInstallationIdProvider::class.java),
    dependencyContainer.resolve(PairingServiceFactory::class.java),
    dependencyContainer.resolve(SystemInformationServiceFactory::class.java),
    dependencyContainer.resolve(PairingOptionsRepository::class.java),
    dependencyContainer.resolve(ServerCertificateServiceFactory::class.java),
    "WifiAutomaticPairingServiceProvider"
)
