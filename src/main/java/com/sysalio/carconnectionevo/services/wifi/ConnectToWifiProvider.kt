/*
 * Turns Wi-Fi adapter state and vehicle access point credentials into connect attempts, and
 * publishes the resulting ConnectToWifi status as a shared flow. Each valid attempt is mapped to
 * presence updates from the network presence detector. A Disconnected update pushes the attempt
 * into a trigger flow, where tryConnect runs and its non-IN_PROGRESS results are stored in
 * connectAttemptState. ConnectionLost resets that state and reports FAILED_NETWORK_LOST, and Idle
 * reports IN_PROGRESS then SUCCEEDED. Both paths read connectAttemptState to decide whether a new
 * attempt may replace the current one.
 */
package com.sysalio.carconnectionevo.services.wifi

import attempt.ConnectAttempt
import attempt.isValid
import com.sysalio.carconnectionevo.models.wifi.ConnectToWifiStatus
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import app.dependency.DependencyResolver
import idle.NoConnectAttempt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import logging.Logger
import wificonnect.PlatformApiGateway
import wifi.ConnectToWifi
import wifi.VehicleAccessPointCredentials

/**
 * No work starts at construction: the upstream of connectToWifiFlow begins only when the flow gets
 * its first subscriber.
 */
class ConnectToWifiProvider(
    private val wifiBandSelector: WifiConnectionSource,
    private val wifiAdapterAvailability: WifiEnabledObserver,
    private val wifiConnectAttemptFactory: PlatformApiGateway,
    private val wifiNetworkPresenceDetector: WifiNetworkPresenceDetector,
    private val bleService: BluetoothConnector,
    deprioritizedDispatcher: CoroutineDispatcher,
) {
    /**
     * Hosts the sharing coroutine of connectToWifiFlow, so the presence and trigger pipelines run
     * on the given dispatcher while subscribers exist.
     */
    private val deprioritizedScope = CoroutineScope(deprioritizedDispatcher)
    private val logTag = ConnectToWifiProvider::class.java.simpleName
    /**
     * Starts with NoConnectAttempt and status UNKNOWN, so canAcceptAttempt returns true until a
     * SUCCEEDED result has been stored.
     */
    private val connectAttemptState =
        MutableStateFlow(AttemptState(NoConnectAttempt(), ConnectToWifi(status = ConnectToWifiStatus.UNKNOWN)))
    /**
     * Has no replay or buffer. An emit suspends until the collector in
     * establishWifiConnectionIfNeeded takes the attempt, and an attempt emitted while no collector
     * is subscribed is not kept.
     */
    private val connectAttemptTrigger = MutableSharedFlow<ConnectAttempt>()

    /**
     * Resolves every collaborator from the container and fixes the dispatcher to
     * Dispatchers.Default.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        wifiBandSelector = dependencyContainer.resolve(WifiConnectionSource::class.java),
        wifiConnectAttemptFactory = dependencyContainer.resolve(PlatformApiGateway::class.java),
        wifiAdapterAvailability = dependencyContainer.resolve(WifiEnabledObserver::class.java),
        wifiNetworkPresenceDetector = dependencyContainer.resolve(WifiNetworkPresenceDetector::class.java),
        bleService = dependencyContainer.resolve(BluetoothConnector::class.java),
        deprioritizedDispatcher = Dispatchers.Default
    )

    /**
     * Sends UNKNOWN first, then merges the presence path and the trigger path.
     * distinctUntilChanged drops consecutive equal statuses, and replay = 1 hands new subscribers
     * the latest one.
     */
    val connectToWifiFlow: SharedFlow<ConnectToWifi> = channelFlow {
        send(ConnectToWifi(status = ConnectToWifiStatus.UNKNOWN))
        // Launched because each collect below runs until cancelled, so both paths must run at the
        // same time for triggers emitted here to be consumed at the next line.
        launch { notifyWifiConnectionAlreadyEstablished { send(it) } }
        establishWifiConnectionIfNeeded().collect { send(it) }
    }.distinctUntilChanged()
        .shareIn(deprioritizedScope, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * combine emits only after both sources have produced a value, then again whenever either one
     * changes.
     */
    private val connectAttemptFlow: Flow<Pair<ConnectAttempt, WifiConnectionState>> =
        combine(wifiAdapterAvailability.isEnabled(), wifiBandSelector.observeConnection()) { isEnabled, credentials ->
            WifiConnectAttemptContext(isEnabled, credentials)
        }
            .map {
                val isWifiAdapterEnabled = it.isWifiAdapterEnabled
                val credentials = it.vehicleAccessPointCredentials
                // If the adapter is off or the credentials are null, an empty attempt from
                // createEmptyAttempt(null) is produced instead of a real one.
                val connectAttempt = createConnectAttemptFor(credentials, isWifiAdapterEnabled)
                Logger.tag(logTag)
                    .d("EVO: Created $connectAttempt from AccessPointCredentials=$credentials isWifiAdapterEnabled=$isWifiAdapterEnabled")
                connectAttempt
            }
            .filter { it.isValid() }
            .flatMapLatest {
                // The state is read once, when the attempt arrives; later changes do not affect
                // the branch already chosen.
                val attemptState = connectAttemptState.value
                val newCredentials = it.vehicleAccessPointCredentials
                val currentCredentials = attemptState.currentAttempt.vehicleAccessPointCredentials
                when {
                    // An attempt without credentials yields no presence updates; the previous
                    // subscription is still cancelled.
                    newCredentials == null -> {
                        Logger.tag(logTag).e("EVO: Received credentials of $it are null")
                        emptyFlow()
                    }

                    // Example: the stored status is SUCCEEDED with credentials A, and a non-manual
                    // attempt arrives for B. shouldReplaceCurrentAttempt returns true, so
                    // ConnectionLost(A) is emitted before B's updates and the old state is reset
                    // first.
                    attemptState.canAcceptAttempt(it) && currentCredentials != null -> {
                        Logger.tag(logTag).d("EVO: Replace existing connection with new one")
                        wifiNetworkPresenceDetector.wifiPresenceUpdates(newCredentials)
                            .onStart { emit(WifiConnectionState.ConnectionLost(currentCredentials)) }
                            .map { state -> it to state }
                    }

                    else -> wifiNetworkPresenceDetector.wifiPresenceUpdates(newCredentials)
                        .map { state -> it to state }
                }
            }

    private suspend fun notifyWifiConnectionAlreadyEstablished(emit: suspend (ConnectToWifi) -> Unit) {
        connectAttemptFlow.collect { (connectAttempt, connectionState) ->
            when (connectionState) {
                WifiConnectionState.Disconnected -> {
                    Logger.tag(logTag).d("EVO: WifiPresence.NotConnected --> Device is not connected to WiFi network ${connectAttempt.vehicleAccessPointCredentials}.")
                    // Example: the device is already SUCCEEDED on the same credentials and no
                    // manual flag is cached. canAcceptAttempt is false, so no trigger is sent.
                    if (connectAttemptState.value.canAcceptAttempt(connectAttempt)) {
                        Logger.tag(logTag)
                            .d("EVO: WifiPresence is not connected. Connect to attempt $connectAttempt")
                        connectAttemptTrigger.emit(connectAttempt)
                    }
                }

                is WifiConnectionState.ConnectionLost -> {
                    Logger.tag(logTag)
                        .d("EVO: WifiPresence.ConnectionLost --> emit ConnectToWifiStatus.FAILED_NETWORK_LOST")
                    // Resetting to NoConnectAttempt makes the next attempt acceptable whatever its
                    // credentials are.
                    connectAttemptState.value = AttemptState(
                        NoConnectAttempt(),
                        ConnectToWifi(status = ConnectToWifiStatus.FAILED_NETWORK_LOST)
                    )
                    emit(
                        ConnectToWifi(
                            status = ConnectToWifiStatus.FAILED_NETWORK_LOST,
                            wifiCredentials = connectionState.vehicleAccessPointCredentials.toWifiCredentials()
                        )
                    )
                }

                // Idle is reported as success directly to the output, without running tryConnect
                // and without changing connectAttemptState.
                WifiConnectionState.Idle -> {
                    Logger.tag(logTag).d("EVO: WifiPresence.Connected --> emit ConnectToWifiStatus.IN_PROGRESS")
                    emit(ConnectToWifi(status = ConnectToWifiStatus.IN_PROGRESS))
                    // let other coroutines run before reporting success
                    yield()
                    Logger.tag(logTag).d("EVO: WifiPresence.Connected --> emit ConnectToWifiStatus.SUCCEEDED")
                    emit(ConnectToWifi(status = ConnectToWifiStatus.SUCCEEDED))
                }

                else -> {}
            }
        }
    }

    private fun establishWifiConnectionIfNeeded(): Flow<ConnectToWifi> {
        // Acceptance is checked again here because the state may have changed between the
        // Disconnected update and the arrival of this trigger.
        return connectAttemptTrigger.filter { connectAttempt ->
            val attemptState = connectAttemptState.value
            val canAcceptAttempt = attemptState.canAcceptAttempt(connectAttempt)
            Logger.tag(logTag).d(
                "EVO: received new WifiConnectAttempt %s. Current WifiConnectAttempt is %s. Should proceed with new attempt? %s",
                connectAttempt,
                attemptState.currentAttempt,
                canAcceptAttempt
            )
            canAcceptAttempt
        }.flatMapLatest { connectAttempt ->
            val isUserTriggered = bleService.getManualConnectFlow().replayCache.firstOrNull() ?: false

            // isUserTriggered is the value cached by the manual connect flow, or false when its
            // cache is empty. A newer accepted trigger cancels a tryConnect that is still running.
            connectAttempt.tryConnect(isUserTriggered).onEach {
                val message =
                    "EVO: received connection update from current connection: ${it.status}"
                Logger.tag(logTag).d(message)

                // IN_PROGRESS is not stored, so the previous result stays in place until a final
                // status arrives. A stored SUCCEEDED routes later attempts through
                // shouldReplaceCurrentAttempt.
                if (it.status != ConnectToWifiStatus.IN_PROGRESS) {
                    val logMessage = "EVO: update currentConnectToWifiAttempt with: $it${it.status}"
                    Logger.tag(logTag).d(logMessage)
                    connectAttemptState.value = AttemptState(connectAttempt, it)
                }
            }
        }
    }

    /**
     * An immutable snapshot that is always replaced as a whole. It is inner so that it can read
     * bleService.
     */
    inner class AttemptState(
        val currentAttempt: ConnectAttempt,
        val currentConnectToWifi: ConnectToWifi,
    ) {
        private fun isConnectToWifiSucceeded(): Boolean =
            (currentConnectToWifi.status == ConnectToWifiStatus.SUCCEEDED).also {
                Logger.d("EVO: is current ConnectToWifiStatus=${currentConnectToWifi.status} SUCCEEDED? $it")
            }

        /**
         * Any attempt is accepted unless already connected; then [shouldReplaceCurrentAttempt] decides.
         */
        fun canAcceptAttempt(other: ConnectAttempt): Boolean =
            if (isConnectToWifiSucceeded()) {
                shouldReplaceCurrentAttempt(other)
            } else {
                true
            }

        /**
         * Replace the current connect attempt when there is a new and valid connect attempt to make while we are already connected.
         */
        fun shouldReplaceCurrentAttempt(newAttempt: ConnectAttempt): Boolean {
            // Cases: if either attempt is invalid, the result is false. If both are valid and the
            // manual flag is cached as true, the result is true. Otherwise the result is true only
            // when the credentials differ.
            return if (newAttempt.isValid() && currentAttempt.isValid()) {
                // a user initiated attempt always replaces the current one
                if (bleService.getManualConnectFlow().replayCache.firstOrNull() == true) {
                    Logger.d("EVO: replace current connect attempt with new user initiated one")
                    return true
                }

                // Compares with the equals of VehicleAccessPointCredentials, so an equal
                // credential set never replaces a connected attempt unless the attempt is manual.
                val replaceAttempt = newAttempt.vehicleAccessPointCredentials != currentAttempt.vehicleAccessPointCredentials
                Logger.d("EVO: shouldReplaceCurrentAttempt -> $replaceAttempt")
                replaceAttempt
            } else {
                Logger.d("EVO: shouldReplaceCurrentAttempt -> false (invalid attempt type)")
                false
            }
        }
    }

    /**
     * Carries the two combined inputs into the map step that builds the attempt.
     */
    data class WifiConnectAttemptContext(
        val isWifiAdapterEnabled: Boolean,
        val vehicleAccessPointCredentials: VehicleAccessPointCredentials?,
    )

    /**
     * Never returns null: when a real attempt cannot be built, it falls back to the gateway's
     * empty attempt.
     */
    private fun createConnectAttemptFor(
        credentials: VehicleAccessPointCredentials?,
        isWifiAdapterEnabled: Boolean,
    ): ConnectAttempt =
        if (isWifiAdapterEnabled && credentials != null) {
            wifiConnectAttemptFactory.createAttempt(credentials)
        } else {
            wifiConnectAttemptFactory.createEmptyAttempt(null)
        }
}
