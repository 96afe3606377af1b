/*
 * Keeps one L2CAP Bluetooth connection to a head unit at a time and exposes it on the device
 * through a TCP bridge server, publishing each lifecycle change as a ServerAvailability on a
 * replaying shared flow. Connect, disconnect, start and onBridgeError do their work in coroutines
 * launched on one scope built from the synchronizing dispatcher, which is where the mutable state
 * is read and replaced. Connect builds the socket and server; applyState records each
 * ConnectionState and emits the matching availability. CloseBtSocketAndServer, used by disconnect,
 * onBridgeError and reconnects, tears the bridge down to Disconnected. Consumers collect the flow
 * from getIncomingData.
 */
package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import app.bluetooth.BluetoothSocketFactory
import timber.log.Timber
import com.sysalio.carconnectionevo.bridge.tcptoblebridge.TcpToBleBridgeServerFactory
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ConnectionState.ConnectingL2Cap
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ConnectionState.Disconnected
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ConnectionState.ConnectionFailed
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ConnectionState.L2CapBridgeCreated
import app.dependency.DependencyResolver
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Bridge manager to control connection with head unit.
 */
internal class BleToTcpConnectionManager(
    private val btSocketFactory: BluetoothSocketFactory,
    synchronizingDispatcher: CoroutineDispatcher,
    private val tcpToBleBridgeServerFactory: TcpToBleBridgeServerFactory
) : BleToTcpBridge {

    /**
     * Resolves both factories from the container and wraps a new single-thread executor as the
     * dispatcher, so blocks launched on the scope run on that one thread.
     */
    constructor(
        dependencyContainer: DependencyResolver
    ) : this(
        dependencyContainer.resolve(BluetoothSocketFactory::class.java),
        Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
        dependencyContainer.resolve(TcpToBleBridgeServerFactory::class.java)
    )

    /**
     * Replay of 1 lets a new collector receive the latest availability at once, and lets
     * sendMessage read that last value from replayCache.
     */
    private val connectionStates: MutableSharedFlow<ServerAvailability> =
        MutableSharedFlow(replay = 1)
    /**
     * Starts as Disconnected with no error and no device; it is replaced only inside applyState,
     * which also emits the matching availability.
     */
    private var state: ConnectionState = Disconnected(null, null)
    private val scope: CoroutineScope = CoroutineScope(synchronizingDispatcher)

    /**
     * Close existing bridge and create a new one to [btDevice].
     * On success [connectionStates] emits [ServerAvailability.Available] with the local TCP port of the bridge server.
     * If the L2CAP channel fails with an [IOException], [connectionStates] emits an unavailable state with the error.
     */
    override fun connect(
        btDevice: BluetoothDevice,
        psm: Int,
        headUnitId: UUID?
    ) {
        // All connect work runs on the scope, so the state checks below see the state left by
        // earlier launched blocks.
        scope.launch {
            Timber.i("EVO: called connect for peripheral ${btDevice.address} in state $state")

            // A repeat call counts only when both addresses match and are non-null; a call for
            // another device skips to the teardown-and-reconnect path below.
            if (state.getStateDevice()?.address == btDevice.address && btDevice.address != null) {
                Timber.i("EVO: previous and current devices are equal")
                when (val current = state) {
                    is ConnectingL2Cap -> {
                        Timber.d("EVO: Currently in connecting process -> no new connection attempt")
                        return@launch
                    }
                    is ConnectionFailed -> {
                        Timber.d("EVO: BleConnectionManagerState error -> new connection attempt")
                        // After this close the state is Disconnected, so execution continues into
                        // the try block without a second close and opens a fresh socket.
                        closeBtSocketAndServer(device = state.getStateDevice())
                    }
                    is Disconnected -> {
                        // Nothing is left to close here; execution continues to open a new socket.
                        Timber.d("EVO: disconnected as BleConnectionManagerState -> Attempt new Connection")
                    }
                    is L2CapBridgeCreated -> {
                        // Despite the log text, this branch republishes the bridge: collectors get
                        // InCreation and then Available with the same host and port but the new
                        // headUnitId.
                        Timber.d("EVO: L2Cap bridge already created -> no new connection attempt")
                        // in here the bridge will be recreated with a new headUnitId, without shutting down the BluetoothSocket
                        // Transition: Keep socket and server.
                        applyState(
                            ConnectingL2Cap(
                                current.device,
                                current.socket,
                                current.server,
                                headUnitId
                            )
                        )
                        // Transition back with the new id.
                        applyState(
                            L2CapBridgeCreated(
                                current.device, current.socket, current.server,
                                current.host, current.port, headUnitId
                            )
                        )
                        return@launch
                    }
                }
            }

            try {
                // Close the connection if it is not already closed.
                if (state !is Disconnected) {
                    Timber.e("EVO: Called connect for btDevice $btDevice in state $state. Closing previous connection before establishing a new one")
                    // The Disconnected state recorded here carries the new device, so collectors
                    // see Unavailable(Closed) with the new device's address rather than the old
                    // one.
                    closeBtSocketAndServer(device = btDevice)
                }
                // An IOException from socket creation goes straight to the catch block while the
                // state is still Disconnected, so nothing there needs closing.
                val socket =
                    btSocketFactory.createL2capSocket(psm, btDevice)

                if (state is ConnectingL2Cap) {
                    Timber.e("EVO: received didConnect, but the current state $state is incorrect")
                    return@launch
                }

                // Uncaught failures in the server's coroutines are routed to onBridgeError
                // together with this socket, so a failure can later be matched against the socket
                // that is current then.
                val errorHandler = CoroutineExceptionHandler { _, error ->
                    onBridgeError(error, socket, btDevice)
                }

                // The server's coroutines run on Dispatchers.IO in their own scope, not on the
                // synchronizing dispatcher.
                val server = tcpToBleBridgeServerFactory.createServer(
                    socket,
                    CoroutineScope(Dispatchers.IO + errorHandler)
                )

                // ConnectingL2Cap is stored before the server starts, so a repeated call for the same
                // device during start returns early.
                applyState(ConnectingL2Cap(btDevice, socket, server, headUnitId))
                val port = server.start()
                applyState(
                    L2CapBridgeCreated(
                        btDevice, socket, server,
                        "127.0.0.1", port, headUnitId
                    )
                )
            } catch (e: IOException) {
                // Only IOException is turned into ConnectionFailed; other exceptions are not handled here.
                Timber.e(e, "EVO: CreateL2capChannel failed with IOException")
                // ConnectingL2Cap here means the failure came from server.start, so the socket and
                // server stored in the state are released before the failure is recorded.
                if (state is ConnectingL2Cap) {
                    try {
                        state.getStateBtSocket()?.close()
                    } catch (closeError: IOException) {
                        Timber.e(closeError, "EVO: A exception occurred while closing the BT Socket")
                    }
                    state.getStateServer()?.stop()
                }
                // Emits Unavailable(FailedWithError(e, address)) for this device; a later connect
                // for the same device closes and retries from this state.
                applyState(ConnectionFailed(e, btDevice))
            }
        }
    }

    /**
     * Close running bridge.
     */
    override fun disconnect() {
        // The Disconnected state it leaves has no error and no device, so collectors receive
        // Unavailable(Closed(null)).
        scope.launch {
            Timber.d("EVO: closeExistingBridge()")
            closeBtSocketAndServer()
            Timber.d("EVO: finished closing existing bridge")
        }
    }

    /**
     * Reset [connectionStates] to [ServerAvailability.Unavailable].
     */
    override fun start() {
        scope.launch {
            Timber.d("EVO: resetInitialState()")

            // Only emits an initial value; the current connection state is left untouched.
            connectionStates.emit(ServerAvailability.Unavailable(BridgeCloseState.NotRequested))
        }
    }

    /**
     * Re-emit the last [ServerAvailability.Available] state, preceded by an
     * [ServerAvailability.InCreation] state for [btAddress].
     */
    override fun sendMessage(btAddress: String) {
        // Reads the replay cache on the caller's thread; when the cache is empty or its last value
        // is not Available, nothing is emitted.
        connectionStates.replayCache.lastOrNull()?.let {
            Timber.d("EVO: reEmitL2capTcpBridgeCreated, last: $it")
            if (it is ServerAvailability.Available) {
                scope.launch {
                    connectionStates.emit(
                        ServerAvailability.InCreation(
                            btAddress,
                            it.headUnitId
                        )
                    )
                    // Lets other coroutines on this dispatcher run between emitting InCreation and
                    // the repeated Available value.
                    yield()
                    connectionStates.emit(it)
                }
            }
        }
    }

    /**
     * Close bt socket and tcp server.
     */
    private suspend fun closeBtSocketAndServer(
        error: Throwable? = null,
        device: BluetoothDevice? = null
    ) {
        Timber.d("EVO: closeBtSocketAndServer() with error: $error and BT device: $device")
        try {
            // A failing socket close is only logged; the server is still stopped and the state
            // still becomes Disconnected.
            state.getStateBtSocket()?.close()
        } catch (e: IOException) {
            Timber.e(e, "EVO: A exception occurred while closing the BT Socket")
        }
        state.getStateServer()?.stop()
        applyState(Disconnected(error, device))
    }

    /**
     * Read-only view, so only this class can emit availability changes.
     */
    override fun getIncomingData(): SharedFlow<ServerAvailability> = connectionStates.asSharedFlow()

    /**
     * Close the bridge after an error on the current socket.
     */
    internal fun onBridgeError(
        e: Throwable,
        btSocket: BluetoothSocket,
        btDevice: BluetoothDevice,
    ) {
        scope.launch {
            Timber.e("EVO: onBridgeError($e, $btSocket)")
            // Identity check drops errors from a socket that is no longer current, such as the
            // server of a previous connection failing after a reconnect.
            if (btSocket !== state.getStateBtSocket()) {
                Timber.e(e, "EVO: Received BridgeError in an unexpected state")
                return@launch
            }
            closeBtSocketAndServer(e, btDevice)
            Timber.v("EVO: finished closing bridge due to bridge error")
        }
    }

    /**
     * Change current [state] and add transition side-effect.
     */
    private suspend fun applyState(newState: ConnectionState) {
        Timber.d("EVO: Transition from $state to $newState")

        // The state is assigned before emitting, so code that runs while the emit suspends already
        // sees the new state.
        state = newState

        when (newState) {
            is Disconnected -> {
                val error = newState.error
                val device = newState.device
                // FailedWithError needs both values: onBridgeError yields FailedWithError(e,
                // address), while disconnect yields Closed(null) and a reconnect teardown yields
                // Closed(address).
                val closedState = if (error != null && device != null) {
                    // Bridge was closed due to an error on the tcp or bt connection.
                    BridgeCloseState.FailedWithError(error, device.address)
                } else {
                    // bridge was closed without error.
                    BridgeCloseState.Closed(device?.address)
                }
                connectionStates.emit(ServerAvailability.Unavailable(closedState))
            }
            is ConnectionFailed -> {
                val deviceAddress = newState.device.address
                val failState = BridgeCloseState.FailedWithError(newState.error, deviceAddress)
                // ConnectionFailed always has a device and an error, so it always maps to
                // FailedWithError.
                connectionStates.emit(ServerAvailability.Unavailable(failState))
            }
            is L2CapBridgeCreated -> {
                val deviceAddress = newState.device.address
                // Available carries everything a client needs to reach the bridge: host, port,
                // device address and head unit id.
                connectionStates.emit(
                    ServerAvailability.Available(
                        newState.host,
                        newState.port,
                        deviceAddress,
                        newState.headUnitId
                    )
                )
            }
            is ConnectingL2Cap -> {
                val deviceAddress = newState.device.address
                // InCreation is emitted before server.start returns, so collectors see the bridge
                // as pending before a port exists.
                connectionStates.emit(
                    ServerAvailability.InCreation(
                        deviceAddress,
                        newState.headUnitId
                    )
                )
            }
        }
    }
}
