/*
 * Builds a CompanionDevicePairingManager together with everything it depends on, all over the
 * application context. Wi-Fi and connectivity system services feed a WifiConnectionMonitor. An SDK
 * Bluetooth pairing handler set up for the standard SPP UUID is wrapped in a BtPairingService, and
 * an AssociationRequestProvider feeds the CompanionDeviceManagerFacade. The activity provider
 * given to the factory is passed to both the facade and the manager, so both look up the current
 * activity when they need it instead of holding one.
 */
package com.torvatec.car_connection.service.cdp

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import car.flutter.bridge.CompanionDevicePairingFlutterApi
import com.torvatec.car_connection.service.SLF4jLogger
import com.torvatec.car_connection.service.cdp.bluetooth.AssociationRequestProvider
import com.torvatec.car_connection.service.cdp.bluetooth.BluetoothConnectionMonitorProvider
import com.torvatec.car_connection.service.cdp.bluetooth.BtPairingService
import com.torvatec.car_connection.service.cdp.bluetooth.CompanionDeviceManagerFacade
import com.sysalio.connected.coex.discovery.BluetoothVehicleController
import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingHandlerProvider
import com.sysalio.connected.sdk.internal.connectivity.protocol.PairingBroadcastReceiver
import com.sysalio.connected.sdk.util.ContextWrapper
import app.connectivity.PermissionChecker
import app.wifi.WifiConnectionMonitor

class CompanionDevicePairingFactory(
    private val activityProvider: () -> Activity?
) {

    private val logger = SLF4jLogger()

    /**
     * Each call builds a new set of collaborators and nothing is cached between calls, so two
     * calls yield managers that share only the activity provider, the application context and the
     * Flutter API passed in.
     */
    fun createPairingManager(
        applicationContext: Context,
        cdpFlutterApi: CompanionDevicePairingFlutterApi
    ): CompanionDevicePairingManager {
        logger.debug("CompanionDevicePairingManagerSetup: setup")
        // Both services are looked up from the application context, not from an activity, so the
        // Wi-Fi monitor does not depend on the activity provider.
        val wifiManager =
            applicationContext.getSystemService(WifiManager::class.java)
        val connectivityManager = applicationContext.getSystemService(ConnectivityManager::class.java)
        val wifiService = WifiConnectionMonitor(
            wifiManager = wifiManager,
            connectivityManager = connectivityManager,
            permissionChecker = PermissionChecker(applicationContext)
        )
        // The handler gets a fresh PairingBroadcastReceiver and the application context wrapped in
        // the SDK's ContextWrapper.
        val btPairingHandler =
            BtPairingHandlerProvider.createInstance().createBtPairingHandler(
                ContextWrapper(applicationContext),
                PairingBroadcastReceiver(),
                BluetoothVehicleController.STANDARD_SPP_UUID,
            )
        val btPairingService =
            BtPairingService(btPairingHandler)

        val associationRequestProvider = AssociationRequestProvider()

        val companionDeviceManagerFacade =
            CompanionDeviceManagerFacade(
                associationRequestProvider = associationRequestProvider,
                activityProvider = activityProvider
            )
        // The manager gets its own PermissionChecker, separate from the Wi-Fi monitor's, over the
        // same application context.
        val companionDevicePairingManager = CompanionDevicePairingManager(
            cdpFlutterApi = cdpFlutterApi,
            permissionChecker = PermissionChecker(applicationContext),
            companionDeviceManager = companionDeviceManagerFacade,
            activityProvider = activityProvider,
            bluetoothConnectionMonitorProvider = BluetoothConnectionMonitorProvider(applicationContext),
            btPairingHandler = btPairingService,
            wifiService = wifiService
        )
        return companionDevicePairingManager
    }
}
