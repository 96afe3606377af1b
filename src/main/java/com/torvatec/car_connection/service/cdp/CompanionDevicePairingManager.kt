/*
 * Connects a Flutter UI to Android companion-device pairing for a car's Bluetooth device,
 * answering native API calls and reporting outcomes back through the Flutter callback API. A
 * pairing request first checks the BLUETOOTH_CONNECT permission, then asks the facade to search
 * for a device of the given brand. The IntentSender it returns is launched on the current activity
 * with a fixed request code. Android delivers the user's choice to onActivityResult, which hands
 * it to handleOnActivityResult to bond the chosen device through the pairing service and map the
 * outcome to success or a typed error. Most work runs on the injected scope, which defaults to the
 * IO dispatcher, while the status query blocks its caller and the Wi-Fi queries answer at once.
 */
package com.torvatec.car_connection.service.cdp

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.companion.CompanionDeviceManager
import android.content.Intent
import android.content.IntentSender
import car.flutter.bridge.CompanionDevicePairingFlutterApi
import com.torvatec.car_connection.BridgeBrand
import com.torvatec.car_connection.BridgeCompanionDevicePairingError
import com.torvatec.car_connection.BridgeCompanionDevicePairingErrorCode.ANDROID_VERSION_INVALID
import com.torvatec.car_connection.BridgeCompanionDevicePairingErrorCode.BT_ADAPTER_DISABLED
import com.torvatec.car_connection.BridgeCompanionDevicePairingErrorCode.BT_PAIRING_FAILED
import com.torvatec.car_connection.BridgeCompanionDevicePairingErrorCode.BT_PAIRING_REJECTED_BY_USER
import com.torvatec.car_connection.BridgeCompanionDevicePairingErrorCode.BT_PERMISSIONS_MISSING
import com.torvatec.car_connection.BridgeCompanionDevicePairingErrorCode.NO_DEVICE_FOUND
import com.torvatec.car_connection.BridgeCompanionDevicePairingErrorCode.UNEXPECTED_ERROR
import com.torvatec.car_connection.BridgeCompanionDevicePairingStatus
import com.torvatec.car_connection.BridgeCompanionDevicePairingStatus.NOT_PAIRED
import com.torvatec.car_connection.BridgeCompanionDevicePairingStatus.NO_VEHICLE_CONNECTED
import com.torvatec.car_connection.BridgeCompanionDevicePairingStatus.PAIRED
import com.torvatec.car_connection.CompanionDevicePairingNativeApi
import com.torvatec.car_connection.service.SLF4jLogger
import com.torvatec.car_connection.service.toCarConnectionBrand
import com.torvatec.car_connection.service.cdp.bluetooth.BluetoothConnectionMonitorProvider
import com.torvatec.car_connection.service.cdp.bluetooth.BtPairingService
import com.torvatec.car_connection.service.cdp.bluetooth.CompanionDeviceManagerFacade
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import android.Manifest
import app.connectivity.PermissionChecker
import logging.logResult
import app.wifi.NetworkState

/**
 * Serves as both the native API and a plugin activity-result listener, so it must be registered as
 * a listener for the pairing chooser's result to reach it.
 */
class CompanionDevicePairingManager(
    private val cdpFlutterApi: CompanionDevicePairingFlutterApi,
    private val permissionChecker: PermissionChecker,
    private val companionDeviceManager: CompanionDeviceManagerFacade,
    private val activityProvider: () -> Activity?,
    private val bluetoothConnectionMonitorProvider: BluetoothConnectionMonitorProvider,
    private val btPairingHandler: BtPairingService,
    private val wifiService: NetworkState,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
): PluginRegistry.ActivityResultListener, CompanionDevicePairingNativeApi {

    companion object {
        val TAG = CompanionDevicePairingManager::class.java.simpleName
        /**
         * Tags the chooser launch in startPairingIntent; onActivityResult claims only this code
         * and returns false for any other, leaving those results to other listeners.
         */
        const val REQUEST_CODE_CDM_PAIRING = 343232808
    }

    private val logger = SLF4jLogger()

    /**
     * Discards the Job returned by the handler, so the Flutter side learns the outcome only
     * through the success or failure callbacks.
     */
    override fun triggerCompanionDevicePairing(brand: BridgeBrand) {
        handleBridgeTriggerCompanionDevicePairing(brand)
    }

    /**
     * The callback runs on the scope's dispatcher after removal returns, not on the calling
     * thread.
     */
    override fun removeAllAssociations(callback: (Result<Unit>) -> Unit) {
        scope.launch {
            companionDeviceManager.removeAllAssociations()
            callback(Result.success(Unit))
        }
    }

    /**
     * Answered synchronously on the caller's thread, as are the two Wi-Fi queries below.
     */
    override fun isWifiEnabled(callback: (Result<Boolean>) -> Unit) {
        callback(Result.success(wifiService.isWifiEnabled()))
    }

    override fun isWifiConnected(callback: (Result<Boolean>) -> Unit) {
        callback(Result.success(wifiService.isWifiConnected()))
    }

    override fun getWifiSSID(callback: (Result<String?>) -> Unit) {
        callback(Result.success(wifiService.getNetworkName()))
    }

    override fun getCompanionDevicePairingStatus(brand: BridgeBrand, callback: (Result<BridgeCompanionDevicePairingStatus>) -> Unit) {
        // runBlocking holds the calling thread until the connected-vehicle and paired-device
        // lookups finish. With no connected vehicle the result stays NO_VEHICLE_CONNECTED. A
        // connected vehicle whose MAC is in the paired list gives PAIRED. Any other connected
        // vehicle gives NOT_PAIRED.
        runBlocking {
            var result = NO_VEHICLE_CONNECTED
            val btMonitor = bluetoothConnectionMonitorProvider.createConnectionMonitor(brand.toCarConnectionBrand())
            val vehicle = btMonitor.getConnectedVehicle()
            if (vehicle != null) {
                result = if (companionDeviceManager.getPairedDevices().contains(vehicle.macAddress)) {
                    PAIRED
                } else {
                    NOT_PAIRED
                }
            }
            logger.debug("The companionDevicePairing status is $result")
            callback(Result.success(result))
        }
    }

    /**
     * Returning true marks the result as consumed. The actual handling continues asynchronously on
     * the scope.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = when (requestCode) {
        REQUEST_CODE_CDM_PAIRING -> {
            handleOnActivityResult(resultCode, data)
            true
        }
        else -> false
    }

    
    /**
     * Returns the launched Job so a caller can wait for the attempt. Each failure is reported
     * through onCompanionDevicePairingFailed, and success is only reported later, from
     * handleOnActivityResult. Without the permission no search is started.
     */
    fun handleBridgeTriggerCompanionDevicePairing(brand: BridgeBrand): Job {
        return scope.launch {
            if (!permissionChecker.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                val errorMsg = "The BT_CONNECT Permission is missing"
                logger.error(errorMsg)
                val error = BridgeCompanionDevicePairingError(BT_PERMISSIONS_MISSING, "The BT_CONNECT permission is missing")
                cdpFlutterApi.onCompanionDevicePairingFailed(error) { logger.logResult(it, TAG) }
                return@launch
            }
            // On success, the search yields the IntentSender for the system chooser; the flow then
            // pauses until Android calls onActivityResult.
            try {
                val sender = companionDeviceManager.startSearchingForBtDevice(brand.toCarConnectionBrand())
                startPairingIntent(sender)
            } catch (cause: CancellationException) {
                val msg = "The search for a matching BT Device timed out"
                logger.warn(msg)
                val pairingError = BridgeCompanionDevicePairingError(NO_DEVICE_FOUND, "The search of companion device pairing timed out")
                cdpFlutterApi.onCompanionDevicePairingFailed(pairingError) { logger.logResult(it, TAG) }
            } catch (cause: CompanionDeviceManagerFacade.CdpFailedException) {
                val errorMsg = "The companion device pairing failed ${cause.message}"
                logger.warn(errorMsg)
                val pairingError =
                    BridgeCompanionDevicePairingError(
                        UNEXPECTED_ERROR,
                        "Companion device pairing failed with unknown reason"
                    )
                cdpFlutterApi.onCompanionDevicePairingFailed(pairingError) { logger.logResult(it, TAG) }
            }
        }
    }

    /**
     * Handles the chooser outcome in three stages: result code, selected device, then bonding.
     * Each stage that fails reports one error and stops. For example, Activity.RESULT_CANCELED (0)
     * reports UNEXPECTED_ERROR with that code in the message.
     */
    fun handleOnActivityResult(resultCode: Int, data: Intent?): Job {
        return scope.launch {
            if (resultCode != Activity.RESULT_OK) {
                val errorMsg = "onActivityResult: The result code $resultCode did not match " +
                    "Activity.RESULT_OK"
                logger.error(errorMsg)
                val error = BridgeCompanionDevicePairingError(
                    UNEXPECTED_ERROR,
                    errorMsg
                )
                cdpFlutterApi.onCompanionDevicePairingFailed(error) { logger.logResult(it, TAG) }
                return@launch
            }
            // A null Intent and a missing EXTRA_DEVICE both leave the address null, which is
            // reported as BT_PAIRING_FAILED.
            val btDevice: BluetoothDevice? = data?.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE)
            val deviceAddress = btDevice?.address

            if (deviceAddress == null) {
                val pairingError = BridgeCompanionDevicePairingError(
                    BT_PAIRING_FAILED,
                    "Android did not provide a BT Device in onActivityResult"
                )
                cdpFlutterApi.onCompanionDevicePairingFailed(pairingError) { logger.logResult(it, TAG) }
                return@launch
            }
            try {
                // Bonds by MAC address, and handlePairingResult turns the outcome into exactly one
                // Flutter callback. A CancellationException here is reported as a pairing timeout.
                val pairingResult = btPairingHandler.pairDevice(deviceAddress)
                handlePairingResult(pairingResult)
            } catch (cause: CancellationException) {
                val pairingError = BridgeCompanionDevicePairingError(
                    BT_PAIRING_FAILED,
                    "The BT Pairing timed out"
                )
                cdpFlutterApi.onCompanionDevicePairingFailed(pairingError) { logger.logResult(it, TAG) }
            }
        }
    }

    /**
     * SUCCESS is the only branch that calls the success callback. Each other result maps to the
     * error code of the same meaning, with a fixed message.
     */
    private fun handlePairingResult(pairingResult: BtPairingService.PairingResult) {
        when (pairingResult) {
            BtPairingService.PairingResult.SUCCESS -> {
                cdpFlutterApi.onCompanionDevicePairingSuccess { logger.logResult(it, TAG) }
            }

            BtPairingService.PairingResult.USER_DECLINED -> {
                val pairingError = BridgeCompanionDevicePairingError(
                    BT_PAIRING_REJECTED_BY_USER,
                    "The user declined the Bluetooth pairing"
                )
                cdpFlutterApi.onCompanionDevicePairingFailed(pairingError) { logger.logResult(it, TAG) }
            }

            BtPairingService.PairingResult.PAIRING_FAILED -> {
                val pairingError = BridgeCompanionDevicePairingError(
                    BT_PAIRING_FAILED,
                    "The BT Pairing failed due to an unknown error"
                )
                cdpFlutterApi.onCompanionDevicePairingFailed(pairingError) { result ->
                    logger.logResult(result, TAG)
                }
            }

            BtPairingService.PairingResult.ANDROID_VERSION_INVALID -> {
                val pairingError = BridgeCompanionDevicePairingError(
                    ANDROID_VERSION_INVALID,
                    "MINSDK for BT pairing is 19"
                )
                cdpFlutterApi.onCompanionDevicePairingFailed(pairingError) { result ->
                    logger.logResult(result, TAG)
                }
            }

            BtPairingService.PairingResult.BT_ADAPTER_DISABLED -> {
                val pairingError = BridgeCompanionDevicePairingError(
                    BT_ADAPTER_DISABLED,
                    "The BT Adapter is disabled"
                )
                cdpFlutterApi.onCompanionDevicePairingFailed(pairingError) { result ->
                    logger.logResult(result, TAG)
                }
            }
        }
    }

    /**
     * Takes the activity from the provider at call time, since one captured earlier may have gone
     * away. The launch passes no fill-in intent and zero flag values, and it runs on whatever
     * dispatcher the calling coroutine uses.
     */
    private fun startPairingIntent(pairingIntentSender: IntentSender) {
        val activity = activityProvider.invoke()
            activity?.startIntentSenderForResult(
                pairingIntentSender,
                REQUEST_CODE_CDM_PAIRING,
                null,
                0,
                0,
                0
            )

        // With no activity nothing is launched, so this failure is the only signal Flutter
        // receives for the attempt. The log prefix names the device-found callback even though
        // this method is the one reporting.
        if (activity == null) {
            val errorMsg = "CompanionDeviceManager.Callback.onDeviceFound: " +
                "The activity is no longer available"
            logger.error(errorMsg)
            val error = BridgeCompanionDevicePairingError(
                UNEXPECTED_ERROR,
                errorMsg
            )
            cdpFlutterApi.onCompanionDevicePairingFailed(error) { logger.logResult(it, TAG) }
        }
    }
}
