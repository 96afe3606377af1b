/*
 * Builds a CompanionDevicePairingManager and all of its collaborators from one application
 * context. The Wi-Fi and connectivity system services feed a Wi-Fi connection checker. A Bluetooth
 * pairing handler is wrapped in a pairing service, and an association request provider is paired
 * with the activity supplier in a companion device manager facade. Each call builds a fresh set of
 * these objects.
 */
package com.torvatec.car_connection.service.cdp

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import bridge.CompanionDevicePairingFlutterApi
import com.torvatec.car_connection.service.SLF4jLogger
import com.torvatec.car_connection.service.cdp.bluetooth.AssociationRequestProvider
import com.torvatec.car_connection.service.cdp.bluetooth.BluetoothMonitorProvider
import com.torvatec.car_connection.service.cdp.bluetooth.BtPairingService
import com.torvatec.car_connection.service.cdp.bluetooth.CompanionDeviceManagerFacade
import com.sysalio.connected.coex.discovery.BluetoothVehicleController
import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingHandlerProvider
import com.sysalio.connected.sdk.internal.connectivity.protocol.PairingBroadcastReceiver
import com.sysalio.connected.sdk.util.ContextWrapper
import network.WifiConnectionChecker
import util.PermissionChecker

/**
 * The activity is supplied as a function that may return null, so consumers fetch the current
 * activity each time they invoke it rather than one fixed at construction; the facade and the
 * manager share this same supplier.
 */
class CompanionDevicePairingManagerFactory(
    private val activityProvider: () -> Activity?,
) {

    private val logger = SLF4jLogger()

    fun createCompanionDevicePairingManager(
        applicationContext: Context,
        cdpFlutterApi: CompanionDevicePairingFlutterApi,
    ): CompanionDevicePairingManager {
        logger.debug("CompanionDevicePairingManagerSetup: setup")
        val wifiManager: WifiManager = applicationContext.getSystemService(WifiManager::class.java)
        val connectivityManager: ConnectivityManager =
            applicationContext.getSystemService(ConnectivityManager::class.java)
        val permissionChecker = PermissionChecker(applicationContext)
        val wifiConnectionChecker =
            WifiConnectionChecker(wifiManager, connectivityManager, permissionChecker)
        // The handler is configured with the standard SPP UUID from BluetoothVehicleController, a
        // new PairingBroadcastReceiver and a ContextWrapper around the application context.
        val btPairingHandler = BtPairingHandlerProvider.createInstance()
            .createBtPairingHandler(
                ContextWrapper(applicationContext),
                PairingBroadcastReceiver(),
                BluetoothVehicleController.STANDARD_SPP_UUID,
            )
        val btPairingService = BtPairingService(btPairingHandler)
        val associationRequestProvider = AssociationRequestProvider()
        val companionDeviceManagerFacade = CompanionDeviceManagerFacade(
            associationRequestProvider,
            activityProvider,
        )
        // The manager receives its own PermissionChecker instance, separate from the one inside
        // wifiConnectionChecker, though both wrap the same application context.
        return CompanionDevicePairingManager(
            companionDevicePairingFlutterApi = cdpFlutterApi,
            permissionChecker = PermissionChecker(applicationContext),
            companionDeviceManagerFacade = companionDeviceManagerFacade,
            activityProvider = activityProvider,
            monitorProvider = BluetoothMonitorProvider(applicationContext),
            btPairingService = btPairingService,
            wifiConnectionChecker = wifiConnectionChecker,
        )
    }
}
