/*
 * Greets in-car Bluetooth devices one at a time: each connected device for which isIdcEvo() holds
 * and whose MAC address is not yet greeted gets an RFCOMM socket and a handshake over its streams.
 * WelcomeStateMachine holds the state, and a collector started in start() passes every new state
 * to handleStateTransition. That method drives the loop Idle, StartGreeting, Failed, optionally
 * OnHeadUnitId, Connected2, Connecting and back to Idle, until no candidate is left and the state
 * rests at Stopped. Monitor callbacks can only start a greeting from Stopped. stop() moves to
 * Finished and forgets greeted addresses, and start() works again only from Initial or Finished.
 */
package com.sysalio.carconnectionevo.services.bluetooth.welcome

import android.bluetooth.BluetoothSocket
import app.dependency.DependencyResolver
import bluetooth.BluetoothMonitor
import bluetooth.BluetoothMonitorFactory
import logging.Logger2
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothPermissionChecker
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitorListener
import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice
import com.sysalio.connected.coex.discovery.isIdcEvo
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Most work runs in coroutines on scope's dispatcher, so greetedDeviceAddresses, bluetoothSocket
 * and connectionJob are read and written there; only the socket connect and the handshake run on
 * ioDispatcher.
 */
class WelcomeService(
    private val bluetoothMonitorFactory: BluetoothMonitorFactory,
    singleThreadDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val bluetoothClient: BluetoothClient,
    private val handshakeProtocol: HandshakeProtocol,
    private val permissionValidator: BluetoothPermissionChecker
) : WelcomeScreenController, BluetoothConnectionMonitorListener {

    /**
     * The scope dispatcher here is a fresh single-thread executor, which keeps the accesses on
     * scope one at a time.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(BluetoothMonitorFactory::class.java),
        Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
        Dispatchers.IO,
        dependencyContainer.resolve(BluetoothClient::class.java),
        dependencyContainer.resolve(HandshakeProtocol::class.java),
        dependencyContainer.resolve(BluetoothPermissionChecker::class.java)
    )

    /**
     * SupervisorJob keeps one child that fails with an uncaught exception from cancelling the
     * scope, and with it the state collector.
     */
    private val scope = CoroutineScope(singleThreadDispatcher + SupervisorJob())
    private var stateCollectionJob: Job? = null

    /**
     * Handshake coroutine of the current greeting; at most one is kept, since a new greeting
     * cancels the old one and releaseResources cancels it too.
     */
    private var connectionJob: Deferred<*>? = null
    private var bluetoothSocket: BluetoothSocket? = null

    private val stateMachine = WelcomeStateMachine()
    private val welcomeState: StateFlow<WelcomeState> = stateMachine.state

    override fun getWelcomeState(): StateFlow<WelcomeState> = welcomeState
    /**
     * MAC addresses already tried in this run, whether the handshake succeeded or not; an address
     * leaves only through onDisconnected or stop().
     */
    private val greetedDeviceAddresses = mutableSetOf<String>()

    /**
     * Built on first access, so the monitor is not created until start() or stop() reaches it.
     */
    private val bluetoothMonitor: BluetoothMonitor by lazy {
        bluetoothMonitorFactory.create()
    }


    override fun onConnected(bluetoothVehicleDevice: BluetoothVehicleDevice) {
        scope.launch {
            Logger2.d("onConnected: $bluetoothVehicleDevice")

            val isEvo = bluetoothVehicleDevice.isIdcEvo()
            val isAlreadyGreeted = greetedDeviceAddresses.contains(bluetoothVehicleDevice.macAddress)
            if (isAlreadyGreeted || !isEvo) return@launch


            // Only Stopped accepts the device at once; during a running greeting it is not lost,
            // because the next Idle scan of connected devices picks it up, while before start() or
            // after stop() it is dropped.
            if(welcomeState.value != WelcomeState.Stopped){
                Logger2.d("Current state = ${welcomeState.value}, device ${bluetoothVehicleDevice.macAddress} will be ignored")
                return@launch
            }

            stateMachine.transition(WelcomeState.StartGreeting(device = bluetoothVehicleDevice))
        }
    }

    override fun onDisconnected(bluetoothVehicleDevice: BluetoothVehicleDevice) {
        scope.launch {
            Logger2.d("onDisconnected: $bluetoothVehicleDevice")
            // Removing the address lets the same device be greeted again when it next connects.
            greetedDeviceAddresses.remove(bluetoothVehicleDevice.macAddress)
            Logger2.d("Removed devices from greeted devices list as it disconnected fully. Device: $bluetoothVehicleDevice")
        }
    }

    override fun start() {
        // Without permission nothing starts, and the state stays as it was.
        if (!permissionValidator.hasBluetoothPermissions()){
            Logger2.e("Bluetooth permissions are missing, don't start WelcomeService")
            return
        }

        Logger2.d("WelcomeService start()")
        scope.launch {
            when (welcomeState.value) {
                WelcomeState.Initial, WelcomeState.Finished -> {
                    // Cancels a collector left from an earlier run, so each state is handled by
                    // one collector only.
                    stateCollectionJob?.cancel()
                    stateCollectionJob = welcomeState
                        .onEach(::handleStateTransition)
                        .launchIn(scope)

                    // Collector and monitoring are in place before Idle, so both the Idle scan and
                    // devices that connect later reach the service.
                    bluetoothMonitor.startMonitoring(this@WelcomeService)
                    stateMachine.transition(WelcomeState.Idle)
                }
                else -> Logger2.w("WelcomeService was started already, current state: ${welcomeState.value}")
            }
        }
    }

    override fun stop() {
        Logger2.d("WelcomeService stop()")
        scope.launch {
            // Monitoring stops first so no new onConnected queues more work; then the socket and
            // the handshake are torn down.
            bluetoothMonitor.stopMonitoring(this@WelcomeService)
            releaseResources()

            // An in-flight startGreeting checks for Finished after its connect returns, so a
            // socket opened during stop() is closed instead of kept.
            stateMachine.transition(WelcomeState.Finished)
            stateCollectionJob?.cancel()
            stateCollectionJob = null
            greetedDeviceAddresses.clear()
        }
    }

    /** Cleans up system resources used for connecting */
    private fun releaseResources() {
        Logger2.d("Cleaning up resources")

        try {
            // Cancelling does not interrupt a blocking read or write on the socket streams;
            // closing the socket right after makes such a call fail with an IOException. If
            // close() throws, the reference stays set and the next cleanup closes it again.
            connectionJob?.cancel()
            connectionJob = null

            bluetoothSocket?.close()
            bluetoothSocket = null
        } catch (e: IOException) {
        }
    }

    /**
     * Scans the connected devices in map iteration order and returns the first one for which
     * isIdcEvo() holds and that is not yet greeted, or null, which sends Idle to Stopped.
     */
    private suspend fun getFirstNonGreetedDevice(): BluetoothVehicleDevice? {
        val devices = bluetoothMonitor.getConnectedDevices()
        return devices.asSequence()
            .filter { it.value.isIdcEvo() }
            .filter { !greetedDeviceAddresses.contains(it.value.macAddress) }
            .firstOrNull()?.value
    }

    /**
     * States set here, such as Connecting after Connected2, come back through the same collector.
     * StateFlow delivers only the latest value and skips equal ones, so a state set twice in a row
     * is handled once.
     */
    private fun handleStateTransition(state: WelcomeState) {
        when(state){
            WelcomeState.Connected2 -> {
                Logger2.i("Welcome handshake complete")
                // This means that welcome is complete, everything should be closed
                stateMachine.transition(WelcomeState.Connecting)
            }
            is WelcomeState.OnHeadUnitId -> {
                Logger2.d("Received HeadUnit id: ${state.headUnitId}")
            }
            is WelcomeState.StartGreeting -> {
                // Launched separately so the collector stays free to handle the states the
                // greeting sets while it suspends.
                scope.launch {
                    startGreeting(btDevice = state.device)
                }
            }
            WelcomeState.Idle -> {
                // Example with devices A and B connected: Idle picks A, and its greeting ends in
                // Connecting, which returns to Idle. Idle then skips A and picks B. After B the
                // scan finds nothing, and the state becomes Stopped.
                scope.launch {
                    val btDevice = getFirstNonGreetedDevice()
                    if (btDevice != null) {
                        Logger2.d("Found connected and non greeted device $btDevice")
                        stateMachine.transition(WelcomeState.StartGreeting(device = btDevice))
                    }else{
                        stateMachine.transition(WelcomeState.Stopped)
                    }
                }
            }
            WelcomeState.Connecting -> {
                // Cleanup comes before Idle, so the next greeting starts with no open socket and
                // no running handshake.
                releaseResources()
                stateMachine.transition(WelcomeState.Idle)
            }
            // These state should be handled in relevant methods
            WelcomeState.Failed, WelcomeState.Initial,
            WelcomeState.Finished, WelcomeState.Stopped -> {

            }
        }
    }

    private suspend fun startGreeting(btDevice: BluetoothVehicleDevice) {
        Logger2.d("Starting greeting for $btDevice")
        // Marked before connecting, so a device whose connect or handshake fails is not picked
        // again by the next Idle scan, which would otherwise retry it over and over.
        greetedDeviceAddresses.add(btDevice.macAddress)

        run {
            try {
                bluetoothSocket?.close()
                val connectedSocket = withContext(ioDispatcher) { bluetoothClient.connectRfCommSocket(btDevice) }
                // stop() may have run while the connect was suspended; then the new socket is
                // closed and the greeting ends with no transition.
                if (welcomeState.value == WelcomeState.Finished) {
                    connectedSocket?.close()
                    return
                }
                bluetoothSocket = connectedSocket

                // Failed is set before the handshake starts, and only the completion callback
                // replaces it with Connected2. A handshake that returns without completing
                // therefore leaves Failed or OnHeadUnitId for the check below.
                stateMachine.transition(WelcomeState.Failed)

                val socket = bluetoothSocket
                if (socket == null) {
                    Logger2.e("Bluetooth socket was null. This should never occur!")
                    stateMachine.transition(WelcomeState.Connecting)
                } else {
                    connectionJob?.cancel()
                    // Job() replaces scope's SupervisorJob as parent, so the handshake ends only
                    // when it returns, fails or is cancelled through connectionJob; its callbacks
                    // set states from the IO thread.
                    connectionJob = scope.async(ioDispatcher + Job()) {
                        val inputStream = socket.inputStream
                        val outputStream = socket.outputStream

                        handshakeProtocol.performHandshake(
                            input = inputStream,
                            output = outputStream,
                            onHeadUnitId = { id ->
                                stateMachine.transition(WelcomeState.OnHeadUnitId(id))
                            }) {
                            stateMachine.transition(WelcomeState.Connected2)
                        }
                    }
                    // A handshake exception is rethrown here and caught below. If releaseResources
                    // cancels the job first, await throws a CancellationException, which no catch
                    // handles, and the greeting ends without a transition.
                    connectionJob?.await()
                    // The handshake logs its IOException and returns without onComplete, so a state
                    // it left at Failed or OnHeadUnitId moves to Connecting as a caught failure does.
                    if (welcomeState.value == WelcomeState.Failed || welcomeState.value is WelcomeState.OnHeadUnitId) {
                        stateMachine.transition(WelcomeState.Connecting)
                    }
                }
            } catch (e: IOException) {
                // Every caught failure goes to Connecting, which cleans up and moves on to the
                // next device.
                Logger2.e(e, "Received IOException while trying to connect Bluetooth Socket")
                stateMachine.transition(WelcomeState.Connecting)
            } catch (e: NullPointerException) {
                Logger2.e(e)
                stateMachine.transition(WelcomeState.Connecting)
            } catch (e: SecurityException) {
                Logger2.e(e, "Received security exception while connecting the Bluetooth Socket")
                stateMachine.transition(WelcomeState.Connecting)
            }
        }
    }
}
