/*
 * Mirrors vehicle connection and discovery state from the service into the Flutter layer. It
 * collects four flows from xrayService on a background scope and converts each emitted value into
 * the matching Bridge type there. Each converted value is then handed to flutterApi in a separate
 * coroutine on the main dispatcher. All four subscriptions start as soon as the object is built,
 * and they have no shared state beyond the two scopes.
 */
package com.torvatec.car_connection_evo

import app.bluetooth.device.BluetoothDeviceMapper
import app.crypto.UuidConverter
import app.quarozo.XrayFlutterApi
import com.torvatec.carconnectionevo.BridgeSdipBleConnectionState
import com.torvatec.carconnectionevo.BridgeSdipCoreDiscoveryInfo
import com.torvatec.carconnectionevo.BridgeSdipWifiConnectionState
import com.torvatec.carconnectionevo.BridgeVehicleBrand
import com.torvatec.carconnectionevo.BridgeVehicleGeneration
import com.sysalio.carconnectionevo.SdipBleConnectionState
import com.sysalio.carconnectionevo.SdipWifiConnectionState
import com.sysalio.carconnectionevo.discovery.types.VehicleBrand
import com.sysalio.carconnectionevo.discovery.types.VehicleGeneration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Logger
import pairing2.XrayServiceApi

@Suppress("TooManyFunctions")
internal class XrayBridge(
    private val flutterApi: XrayFlutterApi,
    private val xrayService: XrayServiceApi,
    private val bleDeviceToBridgeDataMapper: BluetoothDeviceMapper = BluetoothDeviceMapper(),
    deprioritizedDispatcher: CoroutineDispatcher = Dispatchers.Default,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {
    /**
     * Collecting and mapping run here, so the main thread does no conversion work.
     */
    private val deprioritizedScope: CoroutineScope = CoroutineScope(deprioritizedDispatcher)

    // Mapped values are handed to the Flutter API on the main dispatcher.
    private val mainScope: CoroutineScope = CoroutineScope(mainDispatcher)

    /**
     * Each subscribe call only launches a coroutine and returns at once, so this order does not
     * delay any flow. Because the functions are internal, calling one again starts a second
     * collector, and Flutter then receives every update twice.
     */
    init {
        Logger.v("XrayBridge init")

        subscribeAndMapSdipBleConnectionState()

        subscribeAndMapConnectableBleDevicesFlow()

        subscribeAndMapSdipWifiConnectionState()

        subscribeAndMapSdipCoreDiscoveryInfo()
    }

    /**
     * Each emitted scan list is converted element by element. A list of three devices becomes
     * three device models in the same order, and an empty list is still forwarded as an empty
     * list.
     */
    internal fun subscribeAndMapConnectableBleDevicesFlow() {
        deprioritizedScope.launch {
            xrayService
                .getScanResults()
                .map { bluetoothDevices ->
                    bluetoothDevices.map { bluetoothDevice ->
                        bleDeviceToBridgeDataMapper.toDeviceModel(bluetoothDevice)
                    }
                }.collect { devicesInfo ->
                    mainScope.launch {
                        // This runs in its own main-scope coroutine per emission, so the collector
                        // does not wait for delivery to finish. The callback only logs the result
                        // and does not retry.
                        flutterApi.updateConnectableBleDevices(
                            devices = devicesInfo,
                        ) { result -> Logger.v("onConnectableBleDevice result: $result") }
                    }
                }
        }
    }

    /**
     * Connection states are translated one to one by name, CONNECTED to CONNECTED and so on.
     */
    internal fun subscribeAndMapSdipBleConnectionState() {
        deprioritizedScope.launch {
            xrayService
                .getSdipBleConnectionState()
                .map { connectionState ->
                    when (connectionState) {
                        // The when has no else branch, so adding a new SdipBleConnectionState
                        // entry fails to compile until it is mapped here.
                        SdipBleConnectionState.CONNECTED -> BridgeSdipBleConnectionState.CONNECTED
                        SdipBleConnectionState.IN_CREATION -> BridgeSdipBleConnectionState.IN_CREATION
                        SdipBleConnectionState.DISCONNECTED -> BridgeSdipBleConnectionState.DISCONNECTED
                    }
                }.collect { mappedConnectionState ->
                    mainScope.launch {
                        flutterApi.updateSdipBleConnectionState(
                            state = mappedConnectionState,
                        ) { result -> Logger.v("onSdipBleConnectionStateUpdated result: $result") }
                    }
                }
        }
    }

    /**
     * Absent fields stay absent. A null brand, generation or headunitId becomes null in the bridge
     * object, and a present headunitId is passed through UuidConverter.fromUuid. Version and the
     * removed and stopped flags are copied unchanged.
     */
    internal fun subscribeAndMapSdipCoreDiscoveryInfo() {
        deprioritizedScope.launch {
            xrayService
                .getSdipCoreDiscoveryInfo()
                .map { info ->
                    BridgeSdipCoreDiscoveryInfo(
                        brand = info.brand?.mapBrand(),
                        generation = info.generation?.mapGeneration(),
                        huId = info.headunitId?.let { UuidConverter.fromUuid(it) },
                        version = info.version,
                        isRemoved = info.isRemoved,
                        isStopped = info.isStopped,
                    )
                }.collect { mappedInfoFlow ->
                    mainScope.launch {
                        flutterApi.updateSdipCoreDiscoveryInfo(
                            info = mappedInfoFlow,
                        ) {
                                // Failures in delivering discovery info are only logged through
                                // this callback.
                                result ->
                            Logger.v("subscribeAndMapSdipCoreDiscoveryInfo result: $result")
                        }
                    }
                }
        }
    }

    internal fun subscribeAndMapSdipWifiConnectionState() {
        deprioritizedScope.launch {
            xrayService
                .getSdipWifiConnectionState()
                .map { connectionState ->
                    when (connectionState) {
                        // As with the BLE states, the when is exhaustive, so any new Wi-Fi state
                        // must be mapped before the code compiles.
                        SdipWifiConnectionState.CONNECTED -> BridgeSdipWifiConnectionState.CONNECTED
                        SdipWifiConnectionState.UNKNOWN -> BridgeSdipWifiConnectionState.UNKNOWN
                        SdipWifiConnectionState.DISCONNECTED -> BridgeSdipWifiConnectionState.DISCONNECTED
                    }
                }.collect { mappedConnectionState ->
                    mainScope.launch {
                        flutterApi.updateSdipWifiConnectionState(
                            state = mappedConnectionState,
                        ) { result ->
                            Logger.v("subscribeAndMapSdipWifiConnectionState result: $result")
                        }
                    }
                }
        }
    }

    /**
     * There is no else branch, so a brand added to VehicleBrand must get a matching
     * BridgeVehicleBrand entry here.
     */
    private fun VehicleBrand.mapBrand(): BridgeVehicleBrand =
        when (this) {
            VehicleBrand.ROLLS_ROYCE -> BridgeVehicleBrand.ROLLS_ROYCE
            VehicleBrand.BMW -> BridgeVehicleBrand.BMW
            VehicleBrand.MINI -> BridgeVehicleBrand.MINI
        }

    /**
     * VehicleGeneration currently maps only IDC_EVO, and any added generation needs its own branch
     * here.
     */
    private fun VehicleGeneration.mapGeneration(): BridgeVehicleGeneration =
        when (this) {
            VehicleGeneration.IDC_EVO -> BridgeVehicleGeneration.IDC_EVO
        }
}
