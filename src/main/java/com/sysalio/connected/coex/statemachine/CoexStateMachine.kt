/*
 * Runs a coexistence state machine that tracks one connected Bluetooth vehicle and one chosen SDK
 * client, and forwards every outside event to the current CoexBaseState. Each event entry point
 * and listener callback launches a coroutine on a single-thread dispatcher, so state callbacks run
 * on one thread in the order they are dispatched. The shared fields are currentState,
 * currentClient and currentVehicleDevice, which are read and replaced only inside those
 * coroutines. start() must come before discovery or monitoring events can arrive, and stop()
 * undoes the same registrations. Delayed timers go through a background Handler and come back into
 * the same scope.
 */
package com.sysalio.connected.coex.statemachine

import android.content.Context
import android.os.Handler
import logging.Logger2
import com.sysalio.connected.coex.client.ClientDiscovery
import com.sysalio.connected.coex.client.ClientDiscoveryListener
import com.sysalio.connected.coex.client.SdkClient
import com.sysalio.connected.coex.client.isValid
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitor
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitorListener
import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice
import com.sysalio.connected.coex.discovery.BluetoothVehicleType
import com.sysalio.connected.coex.discovery.MacAddressDBStore
import com.sysalio.connected.coex.discovery.MacAddressStore
import com.sysalio.connected.coex.event.BluetoothCoexEvent
import com.sysalio.connected.coex.event.BluetoothCoexEventNotifier
import com.sysalio.connected.coex.event.BluetoothCoexEventNotifierImpl
import com.sysalio.connected.sdk.util.BackgroundHandler
import com.sysalio.connected.sdk.util.eventaggregator.EventAggregator
import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class CoexStateMachine(
    context: Context,
    private val bluetoothConnectionMonitor: BluetoothConnectionMonitor,
    aggregator: EventAggregator<BluetoothCoexEvent, EventListener<BluetoothCoexEvent>>,
) : BluetoothConnectionMonitorListener {
    /**
     * This is the one thread that confines all state work: currentState, currentClient and the
     * state callbacks are touched only from coroutines launched on it, which is why these fields
     * need no locking.
     */
    private val stateMachineContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val stateMachineScope = CoroutineScope(stateMachineContext)


    /**
     * Used only to delay timer events; the delayed runnable hops back onto the state-machine scope
     * rather than calling the state on the handler's thread.
     */
    private val mHandler: Handler
    /**
     * One instance is kept so that stop() unregisters exactly the object that start() registered.
     */
    private val listener: InternalClientDiscoveryListener

    /**
     * The internal CoexServer status
     *
     * @return the current server status
     */
    internal lateinit var currentState: CoexBaseState
    private val mMacAddressStore: MacAddressStore

    /**
     * The client currently chosen by the state machine
     *
     * @return the current client
     */
    var currentClient: SdkClient? = null
        private set
    private val clientDiscovery: ClientDiscovery

    /**
     * Volatile so that a read from any thread sees the latest value. The state-machine thread sets
     * it on connect and clears it when the device with the same MAC address disconnects.
     */
    @Volatile
    internal var currentVehicleDevice: BluetoothVehicleDevice? = null
    /**
     * Shared with ClientDiscovery at construction and exposed, so both report through the same
     * notifier.
     */
    val coexServerNotifier: BluetoothCoexEventNotifier

    init {
        Logger2.verbose("ctor()")
        mHandler = BackgroundHandler.getInstance().backgroundHandler
        listener = InternalClientDiscoveryListener()
        coexServerNotifier = BluetoothCoexEventNotifierImpl(context)
        mMacAddressStore = MacAddressDBStore(context)
        clientDiscovery = ClientDiscovery(coexServerNotifier, aggregator)

        // The first state is entered directly instead of through setState, because there is no
        // previous state to exit and currentState is still uninitialised at this point.
        currentState = StateStopped(this)
        currentState.onEntry()
    }

    internal inner class InternalClientDiscoveryListener : ClientDiscoveryListener {
        override fun onClientsChanged() {
            handleClientsChanged()
        }
    }

    /**
     * There are three outcomes. With no client chosen, any change counts as a new registration. If
     * the chosen client is still registered, the change is ignored. Otherwise the state is told
     * the current client was lost.
     */
    private fun handleClientsChanged() {
        stateMachineScope.launch {
            val client = currentClient
            if (null == client) {
                currentState.onNewClientRegistered()
            } else if (clientDiscovery.isClientRegistered(client)) {
                Logger2.verbose("Current client ($currentClient) is still registered, do nothing")
            } else {
                Logger2.debug("Current client ($client) isn't available anymore, send onCurrentClientLost()")
                currentState.onCurrentClientLost()
            }
        }
    }

    /**
     * Sets the new CoexServer status
     *
     * @param newState new status
     */
    fun setState(newState: CoexBaseState) {
        // The old state exits before the field changes and the new one enters after, so onEntry
        // already sees itself as currentState. Callers are expected to be on the state-machine
        // thread, since this method does not launch.
        currentState.onExit()
        currentState = newState
        newState.onEntry()
    }

    private suspend fun saveClientAfterSuccessfulHandshake(client: SdkClient) {
        // Only a vehicle whose type is still UNKNOWN or UNKNOWN_VEHICLE is updated. For example,
        // an UNKNOWN vehicle takes the client's reported type, and updateVehicle then passes the
        // change to the monitor. A vehicle with any other type is left as is.
        when (currentVehicleDevice?.vehicleType) {
            BluetoothVehicleType.UNKNOWN, BluetoothVehicleType.UNKNOWN_VEHICLE -> {
                currentVehicleDevice?.let { currentVehicle ->
                    currentVehicle.vehicleType = client.getVehicleType()
                    bluetoothConnectionMonitor.updateVehicle(currentVehicle)
                }
            }
            null -> Logger2.error("On handshake success event received but current vehicle is null")
            // A vehicle with a known type needs no update
            else -> {}
        }
    }

    /**
     * Posts the timer triggered event
     *
     * @param delayMs the delay in milliseconds
     * @param uuid    UUID of the timer
     */
    fun postTimerTriggeredEvent(delayMs: Long, uuid: UUID) {
        Logger2.debug("postTimerTriggeredEvent($delayMs, $uuid)")
        // The delay runs on the background handler, and the event is then relaunched into the
        // state scope so that the state handles it on its own thread. The UUID is passed through
        // unchanged, so the state can tell which timer fired.
        mHandler.postDelayed({
            stateMachineScope.launch {
                currentState.onTimerTriggeredEvent(uuid)
            }
        }, delayMs)
    }

    // Events:
    fun getClient() {
        stateMachineScope.launch {
            val vehicle = currentVehicleDevice
            if (null == vehicle) {
                Logger2.warn("The current vehicle isn't set. The state machine should switch states!")
            } else {
                // getNextClient receives the previous choice along with the vehicle. When no
                // vehicle is set, currentClient keeps its old value, and the check below is made
                // on that old value.
                currentClient = clientDiscovery.getNextClient(currentClient, vehicle)
            }
            if (null != currentClient) {
                currentState.onNewClientChosen()
            } else {
                currentState.onNoClientRegistered()
            }
        }
    }

    fun getConnectedVehicle() {
        stateMachineScope.launch {
            val connectedVehicle = bluetoothConnectionMonitor.getConnectedVehicle()
            if (null != connectedVehicle) {
                // The vehicle is stored before the state is notified, so onVehicleConnected can
                // already read currentVehicleDevice.
                currentVehicleDevice = connectedVehicle
                currentState.onVehicleConnected()
            } else {
                currentState.onNoVehicleConnected()
            }
        }
    }

    /**
     * The first connected device is adopted. A repeat callback for the device that equals the
     * current one is reported as a change, and any other device is ignored while one is held.
     */
    override fun onConnected(bluetoothVehicleDevice: BluetoothVehicleDevice) {
        stateMachineScope.launch {
            Logger2.debug("onConnected($bluetoothVehicleDevice)")
            val vehicle = currentVehicleDevice
            if (null == vehicle) {
                currentVehicleDevice = bluetoothVehicleDevice
                currentState.onVehicleConnected()
            } else if (vehicle == bluetoothVehicleDevice) {
                Logger2.debug("Current device ($bluetoothVehicleDevice) connection state changed")
                currentState.onCurrentVehicleChanged()
            } else {
                Logger2.debug("New device ($bluetoothVehicleDevice) connected, but we stay on the current device ($currentVehicleDevice)")
            }
        }
    }

    override fun onDisconnected(bluetoothVehicleDevice: BluetoothVehicleDevice) {
        Logger2.debug("onDisconnected($bluetoothVehicleDevice)")
        stateMachineScope.launch {
            // Disconnection is matched by MAC address, while onConnected matches by equality. The
            // field is cleared before the state is told, so the state sees no vehicle.
            if (currentVehicleDevice?.macAddress == bluetoothVehicleDevice.macAddress) {
                Logger2.debug("Current device ($currentVehicleDevice) disconnected")
                currentVehicleDevice = null
                currentState.onVehicleDisconnected()
            } else {
                Logger2.debug("Other device ($bluetoothVehicleDevice) than current device ($currentVehicleDevice) disconnected, ignore")
            }
        }
    }

    fun onHsFailed(client: SdkClient) {
        stateMachineScope.launch {
            Logger2.debug("onHandshakeFailed($client)")
            // An event for a client that fails isValid against currentClient is logged and
            // dropped. The same guard is used by every handshake and SPP callback below.
            if (client.isValid(currentClient)) {
                currentState.onHandshakeFailed()
            } else {
                Logger2.warn("Client ($client) is not valid, currentClient($currentClient)")
            }
        }
    }

    fun onHsStarted(client: SdkClient) {
        stateMachineScope.launch {
            if (client.isValid(currentClient)) {
                currentState.onHsStarted()
            } else {
                Logger2.warn("Client ($client) is not valid, currentClient($currentClient)")
            }
        }
    }

    fun onHsSuccess(client: SdkClient) {
        stateMachineScope.launch {
            Logger2.debug("onHsSuccess($client)")
            if (client.isValid(currentClient)) {
                // The state handles success first. The vehicle type is filled in afterwards, still
                // inside the same coroutine.
                currentState.onHsSuccess()
                saveClientAfterSuccessfulHandshake(client)
            } else {
                Logger2.warn("Client ($client) is not valid, currentClient($currentClient)")
            }
        }
    }

    fun onSppConnected(client: SdkClient) {
        stateMachineScope.launch {
            if (client.isValid(currentClient)) {
                currentState.onSppConnected()
            } else {
                Logger2.warn("Client ($client) is not valid, currentClient($currentClient)")
            }
        }
    }

    fun onSppDisconnected(client: SdkClient) {
        stateMachineScope.launch {
            if (client.isValid(currentClient)) {
                currentState.onSppDisconnected()
            } else {
                Logger2.warn("Client ($client) is not valid, currentClient($currentClient)")
            }
        }
    }

    fun onSppFailed(client: SdkClient) {
        stateMachineScope.launch {
            if (client.isValid(currentClient)) {
                currentState.onSppFailed()
            } else {
                Logger2.warn("Client ($client) is not valid, currentClient($currentClient)")
            }
        }
    }

    /**
     * Starts the CoexServer
     */
    fun start() {
        // The state receives onStart before any discovery or monitor callback can be triggered,
        // because the listener registration and monitoring begin only after it.
        stateMachineScope.launch {
            currentState.onStart()
            clientDiscovery.registerListener(listener)
            clientDiscovery.startDiscovery()
            bluetoothConnectionMonitor.startMonitoring(this@CoexStateMachine)
        }
    }

    /**
     * Stops the CoexServer
     */
    fun stop() {
        // The state receives onStop first, then discovery stops, the listener is unregistered and
        // monitoring ends. Coroutines launched earlier can still be running.
        stateMachineScope.launch {
            currentState.onStop()
            clientDiscovery.stopDiscovery()
            clientDiscovery.unregisterListener(listener)
            bluetoothConnectionMonitor.stopMonitoring(this@CoexStateMachine)
        }
    }

    companion object {
        /**
         * Delays in milliseconds: 3000 is three seconds and 2000 is two seconds.
         */
        const val DEVICE_DISAPPEAR_DELAY: Long = 3000
        const val STABLE_CONNECTION_DELAY: Long = 2000
    }
}
