/*
 * Connects the app to vehicles over BLE by combining device discovery, scan results and a
 * BLE-to-TCP bridge behind the BluetoothConnector interface. Manual connects, auto-connects and
 * device removal all end in calls on the bridge, and each of them records a connect intent in
 * connectEvents. getDeviceEvents turns the bridge's availability changes into ServerState values,
 * using that intent and bridgeEnabledState to decide which Unavailable states to pass on. The
 * bridge's start/stop, the auto-connect collection and the discovery control run on one
 * single-threaded scope, so they run one at a time. start must be called before discovery runs or
 * automatic connection begins.
 */
package com.sysalio.carconnectionevo.services.bluetooth

import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BleToTcpBridge
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BridgeCloseState
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerAvailability
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerState
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.SocketCloseState
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.TcpToBleBridgeServerDetails
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscovery
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscoveryServiceState
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleObserver
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleState
import app.dependency.DependencyResolver
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger

/**
 * BLE service with multi-vehicle support.
 * Implements [BluetoothConnector].
 *
 * Handles lists of connectable BLE devices to allow connecting to installed vehicles
 * and pairing with new ones.
 */
class BleService(
    private val bleDiscovery: BleDiscovery,
    private val bleToTcpManager: BleToTcpBridge,
    private val appLifecycleStateProvider: AppLifecycleObserver,
    synchronizingDispatcher: CoroutineDispatcher,
    private val deprioritizedDispatcher: CoroutineDispatcher,
    private val connectableBleDeviceProvider: BluetoothScanner,
) : BluetoothConnector {

  /**
   * Resolves the collaborators from the container and creates a dedicated single-thread executor,
   * so every coroutine launched on scope runs one after another on that thread.
   */
  constructor(dependencyContainer: DependencyResolver) : this(
    dependencyContainer.resolve(BleDiscovery::class.java),
    dependencyContainer.resolve(BleToTcpBridge::class.java),
    dependencyContainer.resolve(AppLifecycleObserver::class.java),
    connectableBleDeviceProvider = dependencyContainer.resolve(BluetoothScanner::class.java),
    synchronizingDispatcher =
      Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
    deprioritizedDispatcher = Dispatchers.Default,
  )

  /**
   * The SupervisorJob keeps one failing child, such as a failed connect, from cancelling the
   * discovery control or the auto-connect collection.
   */
  private val scope =
    CoroutineScope(SupervisorJob() + synchronizingDispatcher)
  /**
   * Used only to share derived flows; it has no SupervisorJob and runs on the dispatcher passed
   * in.
   */
  private val deprioritizedScope = CoroutineScope(deprioritizedDispatcher)

  /**
   * Set true by start and false by stop; controlDiscovery uses it to start or stop discovery.
   */
  private val discoveryState: MutableStateFlow<Boolean> = MutableStateFlow(false)
  /**
   * replay = 1 keeps the latest connect intent, which manualConnectFlow subscribers receive and the bridge
   * filter reads through replayCache.
   */
  private val connectEvents: MutableSharedFlow<Boolean> =
    MutableSharedFlow(replay = 1)
  /**
   * Starts true, is forced true whenever the bridge reports Available, and is otherwise set by the
   * auto-connect retry logic.
   */
  private val bridgeEnabledState = MutableStateFlow(true)

  /**
   * Kept so stop can cancel the auto-connect collection launched by start.
   */
  private var discoveryJob: Job? = null

  init {
    // Runs at construction, but discovery stays stopped until start sets discoveryState to true.
    controlDiscovery(bleDiscovery, appLifecycleStateProvider.observeLifecycle())
  }

  override fun getScanResults() = connectableBleDeviceProvider.scanResults

  override fun getDeviceByUuid(headUnitId: UUID) =
    connectableBleDeviceProvider.getDeviceByUuid(headUnitId)

  override fun getDeviceByAddress(btAddress: String) =
    connectableBleDeviceProvider.getDeviceByAddress(btAddress)

  /**
   * True while at least one scan result has no head unit id, meaning a vehicle that can still be
   * paired is in range; each call builds a new StateFlow that starts as false.
   */
  override fun getConnectionState(): StateFlow<Boolean> =
    getScanResults()
      .map { devices ->
        devices.any { device ->
          device.hasHeadUnitId().not()
        }
      }.stateIn(deprioritizedScope, SharingStarted.WhileSubscribed(), false)

  /**
   * Pairs each bridge availability change with the enabled flag, drops some Unavailable states,
   * maps the rest to ServerState and replays the latest one to new subscribers.
   */
  override fun getDeviceEvents(): Flow<ServerState> =
    combine(
      bleToTcpManager.incomingData,
      bridgeEnabledState
    ) { a, b -> a to b }
      .filter { (a, b) ->
        when (a) {
          is ServerAvailability.Available -> {
            // Writing here makes combine emit again with the same bridge value;
            // distinctUntilChanged then drops the repeated ServerState.
            bridgeEnabledState.value = true
            true
          }

          is ServerAvailability.InCreation -> true
          is ServerAvailability.Unavailable -> {
            // An Unavailable state passes when the last connect intent was explicit, when the
            // close was NotRequested, or when the bridge is enabled. Example: a Closed reason
            // after an automatic connect (intent false) with the flag false is dropped.
            when {
              connectEvents.replayCache.lastOrNull() == true -> true
              a.reason == BridgeCloseState.NotRequested -> true
              b -> {
                true
              }
              else -> false
            }
          }
        }
      }.map { bridgeEnabledState ->
        val (l2capTcpBridgeAvailabilityChange, _) = bridgeEnabledState
        Logger.d("EVO: received L2CAPTcpBridgeAvailabilityChange $l2capTcpBridgeAvailabilityChange")
        when (l2capTcpBridgeAvailabilityChange) {
          is ServerAvailability.Available -> ServerState.Created(
            TcpToBleBridgeServerDetails(
              l2capTcpBridgeAvailabilityChange.host,
              l2capTcpBridgeAvailabilityChange.port,
              l2capTcpBridgeAvailabilityChange.btAddress,
              l2capTcpBridgeAvailabilityChange.headUnitId
            )
          )

          is ServerAvailability.InCreation -> ServerState.InCreation(
            l2capTcpBridgeAvailabilityChange.btAddress,
            l2capTcpBridgeAvailabilityChange.headUnitId
          )

          is ServerAvailability.Unavailable -> ServerState.Unavailable(
            toDeviceConnectionState(l2capTcpBridgeAvailabilityChange.reason)
          )
        }
      }.distinctUntilChanged().shareIn(deprioritizedScope, SharingStarted.WhileSubscribed(), 1)

  /**
   * Records an explicit intent so the Unavailable state that follows gets through getDeviceEvents,
   * then passes the address to the bridge's sendMessage.
   */
  override fun removeDevice(btAddress: String) {
    scope.launch {
      connectEvents.emit(true)
    }
    bleToTcpManager.sendMessage(btAddress)
  }

  override fun getManualConnectFlow() = connectEvents.asSharedFlow()

  override suspend fun connectToTargetedVehicle(
    connectableBleDevice: ConnectableBleDevice,
    explicitlyUserInitiated: Boolean,
    btClassicHuId: UUID?
  ) = coroutineScope {
    // Passing scope's context makes the Deferred a child of the service's SupervisorJob on the
    // single thread, so a caller sees completion or a thrown exception by awaiting it.
    async(scope.coroutineContext) {
      Logger.d("EVO: connectToTargetedVehicle(${connectableBleDevice.headUnitId}), btClassicHuId: ${btClassicHuId}, explicitlyUserInitiated=$explicitlyUserInitiated")

      // This launch is queued on the same single thread, and connectBleDevice does not suspend, so
      // the intent is emitted only after the connect request has been made.
      scope.launch {
        connectEvents.emit(explicitlyUserInitiated)
      }

      connectBleDevice(connectableBleDevice, btClassicHuId)
    }
  }

  override suspend fun connectToAnyVehicle() = coroutineScope {
    async(scope.coroutineContext) {
      Logger.d("EVO: connectToBestMatchingPairableVehicle()")

      scope.launch {
        connectEvents.emit(true)
      }

      // Only devices without a head unit id are pairable; the first one in scan order is used.
      val connectablePairableDevice =
        getScanResults().value.firstOrNull { !it.hasHeadUnitId() }

      if (connectablePairableDevice == null) {
        Logger.w(
          "EVO: called connectToBestMatchingPairableVehicle, but no pairable vehicle in range"
        )
        // Thrown inside the async body, so it surfaces when the caller awaits the Deferred.
        throw NoPairableVehicleInRangeException("connectToBestMatchingPairableVehicle can only be called when there are pairable vehicles in range")
      }

      connectBleDevice(connectablePairableDevice)
    }
  }

  override fun getBondState() = bleDiscovery.observeState()

  /**
   * Starts the bridge first, then collects the auto-connect flow built from scan results and
   * bridge availability, and only then allows discovery.
   */
  override fun start() {
    scope.launch {
      Logger.d("EVO: start()")

      bleToTcpManager.start()

      discoveryJob =
        scope.launch {
          consumeBleAutoConnectFlow(
            BleAutomaticFlow.createAutoConnectFlow(
              getScanResults(),
              bleToTcpManager.incomingData,
            ),
          )
        }

      discoveryState.value = true
    }
  }

  /**
   * Stops in the reverse direction: disconnects the bridge, ends the auto-connect collection and
   * stops discovery.
   */
  override fun stop() {
    scope.launch {
      Logger.v("EVO: stop()")

      bleToTcpManager.disconnect()

      discoveryJob?.cancel()

      discoveryState.value = false
    }
  }

  /**
   * Reads the byte as 0..255; for example the byte 0x80, which is -128 as a signed value, gives
   * 128.
   */
  private fun Byte.toUnsignedInt(): Int = toInt() and 0xFF

  /**
   * Maps each bridge close reason to the matching socket close state and keeps the error and
   * address.
   */
  private fun toDeviceConnectionState(l2capTcpBridgeCloseReason: BridgeCloseState): SocketCloseState {
    return when (l2capTcpBridgeCloseReason) {
      is BridgeCloseState.FailedWithError -> SocketCloseState.FailedWithError(
        l2capTcpBridgeCloseReason.error,
        l2capTcpBridgeCloseReason.btAddress
      )

      is BridgeCloseState.Closed -> SocketCloseState.Closed(l2capTcpBridgeCloseReason.address)
      BridgeCloseState.NotRequested -> SocketCloseState.NotRequested
    }
  }

  /**
   * Auto-connects only after a close that was not a Closed reason, and then only to the first
   * device that already has a head unit id, meaning a vehicle paired before.
   */
  private fun handleAutomaticConnection(
    connectableDevices: List<ConnectableBleDevice>,
    l2capTcpBridgeAvailabilityState: ServerAvailability
  ) {
    val connectableBleDevice = when (l2capTcpBridgeAvailabilityState) {
      is ServerAvailability.Unavailable -> {
        if (l2capTcpBridgeAvailabilityState.reason is BridgeCloseState.Closed) {
          Logger.d("EVO: L2CAP bridge is unavailable due to closed connection – skipping auto‑connect")
          return
        }

        connectableDevices.firstOrNull { it.hasHeadUnitId() }
      }
      else -> {
        Logger.d("EVO: Bridge state: $l2capTcpBridgeAvailabilityState; not auto‑connecting")
        return
      }
    }

    if (connectableBleDevice != null) {
      Logger.d("EVO: Auto‑connecting to previously paired $connectableBleDevice")

      // A false intent marks this connect as automatic, so a later Closed state is filtered out
      // unless the bridge is enabled.
      scope.launch {
        connectEvents.emit(false)
      }
      // Catches the failure so one bad connect does not end the collection that calls this.
      try {
        connectBleDevice(connectableBleDevice)
      } catch (e: Throwable) {
        Logger.e("EVO: Auto‑connect failed", e)
      }
    } else {
      Logger.v(
        "EVO: No previously paired vehicle found"
      )
    }
  }

  private fun connectBleDevice(connectableBleDevice: ConnectableBleDevice, btClassicHuId: UUID? = null) {
    // The PSM in the advertisement is one byte, and it is read as unsigned before being passed to
    // the bridge.
    val psm = connectableBleDevice.discoveredDevice.advertisementMessage.psm.toUnsignedInt()
    Logger.d("EVO: Going to connect to BLE device $connectableBleDevice with psm $psm and btClassicHuId $btClassicHuId")

    // The device's own head unit id wins, and btClassicHuId is only used when the device has none.
    bleToTcpManager.connect(
      connectableBleDevice.discoveredDevice.bluetoothDevice,
      psm,
      connectableBleDevice.headUnitId ?: btClassicHuId
    )
  }

  private suspend fun consumeBleAutoConnectFlow(
    bleDevicesConnectionInfo: Flow<BleDevicesConnectionInfo>
  ) {
    // A retry count above 2 is ignored. With counts 0 and 1 the bridge is enabled only if the
    // device was lost, and at count 2 it is always enabled before connecting again.
    bleDevicesConnectionInfo.collect { info: BleDevicesConnectionInfo ->
      if (info.retryCount > 2) {
        Logger.w(
          "EVO: Max auto-connect retries (2) reached for Address: ${with(BleAutomaticFlow) { info.bridgeState.getPeripheralAddress() }} – giving up."
        )
        return@collect
      }

      // The bridge is marked enabled only on the last allowed retry (count 2) or when the device
      // is lost. Only then do silent Unavailable states pass the filter in
      // getDeviceEvents.
      bridgeEnabledState.emit(info.retryCount >= 2 || info.deviceLost)
      handleAutomaticConnection(info.connectableBleDevice, info.bridgeState)
    }
  }

  private fun controlDiscovery(
    discovery: BleDiscovery,
    appLifecycle: Flow<AppLifecycleState>,
  ) {
    // Any change to the started flag, the app lifecycle or the discovery state calls start or stop
    // again. Discovery runs only when started and the service is AVAILABLE, and the flag passed to
    // start is true only in FOREGROUND.
    combine(discoveryState, appLifecycle, discovery.observeState()) {
      started, appLifecycleState, discoveryServiceState ->
        Logger.d(
          "EVO: controlDiscovery: started? ${started}, appLifecycleState: ${appLifecycleState}, discoveryServiceState: ${discoveryServiceState}"
        )

        if (started && discoveryServiceState == BleDiscoveryServiceState.AVAILABLE) {
          discovery.start(appLifecycleState == AppLifecycleState.FOREGROUND)
        } else {
          discovery.stop()
        }
    }
      .launchIn(scope)
  }
}
