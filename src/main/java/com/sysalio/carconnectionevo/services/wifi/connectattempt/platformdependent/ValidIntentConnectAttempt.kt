/*
 * Runs one Wi-Fi connection attempt to a vehicle access point and reports it as a flow of
 * ConnectToWifi statuses. tryConnect first emits IN_PROGRESS, then dispatches a
 * ConnectToWifiIntent and relays its events as statuses; an automatic attempt whose credentials
 * are not stored skips the dispatch. The intent path stores credentials on Available and deletes
 * them on Rejected. When it yields CANCELLED_BY_NEW_REQUEST, that status is withheld and a signal
 * on a shared flow makes a second coroutine relay statuses from CredentialFlowProvider instead.
 * Closing the returned flow unregisters the intent.
 */
package com.sysalio.carconnectionevo.services.wifi.connectattempt.platformdependent

import app.intent.IntentDispatcher
import app.settings.WifiCredentialsStore
import attempt.ConnectAttempt
import logging.Logger2
import com.sysalio.carconnectionevo.models.wifi.ConnectToWifiStatus
import com.sysalio.carconnectionevo.services.wifi.CredentialFlowProvider
import com.sysalio.carconnectionevo.util.sendAndLogResult
import wifi.ConnectToWifi
import wifi.VehicleAccessPointCredentials
import wifi.WifiCredentials
import wifi.WifiEvent
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import wificonnect.WifiSuggestionFactory

internal class ValidIntentConnectAttempt(
    private val wifiService: CredentialFlowProvider,
    override val vehicleAccessPointCredentials: VehicleAccessPointCredentials,
    private val intentDispatcher: IntentDispatcher,
    private val intentFactory: WifiSuggestionFactory = WifiSuggestionFactory(),
    private val wifiCredentialsRepository: WifiCredentialsStore,
    private val dispatcher: CoroutineDispatcher
) : ConnectAttempt {
    private val logTag = ValidIntentConnectAttempt::class.java.simpleName
    /**
     * Included in every debug line, so the log output of separate attempt instances can be told
     * apart.
     */
    private val instanceId = UUID.randomUUID().toString()

    /**
     * Tries to trigger the WI-FI connection to the vehicle.
     *
     * For an automatic WI-FI connection attempt the WiFi credentials need to be known by
     * `wifiCredentialsRepository`, otherwise no connection is triggered. To connect again
     * the user needs to trigger a manual connection attempt.
     *
     * @return a connect attempt flow. Multiple elements can be emitted.
     * The concrete next step depends on the status of the last element
     * of the connect attempt flow:
     * ConnectToWifiStatus.SUCCEEDED    --> successfully connected to vehicle
     * ConnectToWifiStatus.FAILED       --> could not connect to vehicle
     * ConnectToWifiStatus.CANCELLED_BY_NEW_REQUEST
     *                                  --> cancelled by a new connection request
     */
    override fun tryConnect(isManualConnectInitiated: Boolean): Flow<ConnectToWifi> =
        channelFlow {
            // Links the two launched coroutines: the intent path emits a signal into it and the
            // network-request path collects it.
            val activateNetworkRequest = MutableSharedFlow<Unit>()
            val intent = ConnectToWifiIntent(vehicleAccessPointCredentials, intentFactory)
            sendAndLogResult(
                ConnectToWifi(
                    status = ConnectToWifiStatus.IN_PROGRESS
                ),
                logTag
            )
            // Each signal starts a fresh collection of the credential flow. Because the inner
            // collect suspends, the next signal is only taken once the previous inner flow has
            // completed.
            launch(dispatcher) {
                activateNetworkRequest.collect {
                    connectViaWifiService(vehicleAccessPointCredentials).collect {
                        this@channelFlow.sendAndLogResult(it, logTag)
                    }
                }
            }

            // Intent path: its updates are forwarded until a CANCELLED_BY_NEW_REQUEST hands
            // control to the network-request path above.
            launch(dispatcher) {
                tryConnectWithIntent(
                    isManualConnectInitiated = isManualConnectInitiated,
                    intent = intent
                ).takeUntilIntentUpdatesShouldBeReplacedWithNetworkRequest(activateNetworkRequest).collect {
                    Logger2.logger.withTag(logTag)
                        .debug("EVO: ID:$instanceId received connection update from wifi intent: $it")
                    this@channelFlow.sendAndLogResult(it, logTag)
                }
            }
            // Nothing in the block closes the channel, so the flow stays open until its collector
            // cancels it, even after both launched coroutines finish; the intent is unregistered
            // only at that point.
            awaitClose {
                Logger2.logger.withTag(logTag)
                    .debug("EVO: ID:$instanceId ValidConnectAttempt flow's coroutine context was cancelled.")

                Logger2.logger.withTag(logTag)
                    .debug("EVO: ID:$instanceId unregister ConnectToWifiIntent $intent")
                intentDispatcher.unregister(intent)
            }
        }

    private fun connectViaWifiService(
        vehicleAccessPointCredentials: VehicleAccessPointCredentials
    ): Flow<ConnectToWifi> {
        Logger2.logger.withTag(logTag)
            .debug("EVO: ID:$instanceId Try connect via Wifi Service")

        // Maps each credential event to a status: Available to SUCCEEDED, CancelledByNewRequest to
        // CANCELLED_BY_NEW_REQUEST, NetworkLost to FAILED_NETWORK_LOST, and any other event to
        // FAILED carrying the credentials. Every branch returns a value, so mapNotNull drops
        // nothing.
        return wifiService.observeCredentials(vehicleAccessPointCredentials).mapNotNull { state ->
            Logger2.logger.withTag(logTag)
                .debug(
                    "EVO: ID:$instanceId received WifiConnectionStateUpdate $state for vehicleAccessPointCredentials $vehicleAccessPointCredentials"
                )

            when (state) {
                is WifiEvent.Available -> ConnectToWifi(
                    status = ConnectToWifiStatus.SUCCEEDED
                )

                is WifiEvent.CancelledByNewRequest -> ConnectToWifi(
                    status = ConnectToWifiStatus.CANCELLED_BY_NEW_REQUEST
                )

                is WifiEvent.NetworkLost ->
                    ConnectToWifi(
                        status = ConnectToWifiStatus.FAILED_NETWORK_LOST
                    )

                else -> ConnectToWifi(
                    vehicleAccessPointCredentials.toWifiCredentials(), ConnectToWifiStatus.FAILED
                )
            }
        }
    }

    private fun ConnectToWifiIntent.intentConnectionUpdates(
        wifiCredentials: WifiCredentials,
        isManualConnectInitiated: Boolean
    ): Flow<ConnectToWifi> {
        // Side effects run before mapping. Storing on Available and deleting on Rejected decides
        // whether a later automatic attempt passes the stored-credentials check in
        // tryConnectWithIntent.
        return events.onEach { update ->
            if (update is WifiEvent.Available) {
                Logger2.logger.withTag(logTag)
                    .debug(
                        "EVO: ID:$instanceId WifiConnectionStateUpdate.Available received by ConnectToWifiIntent. Storing WifiCredentials=$wifiCredentials"
                    )
                wifiCredentialsRepository.updateCredentials(wifiCredentials)
            } else if (update is WifiEvent.Rejected) {
                Logger2.logger.withTag(logTag)
                    .debug(
                        "EVO: ID:$instanceId ConnectToWifiIntent got rejected by user. Try to delete WifiCredentials=$wifiCredentials"
                    )
                wifiCredentialsRepository.deleteCredentials(wifiCredentials)
            }
        }.mapNotNull { update ->
            when {
                // The order of branches matters: a manual AlreadyExists becomes
                // CANCELLED_BY_NEW_REQUEST and switches to the network request, while an automatic
                // AlreadyExists falls through to SUCCEEDED below.
                update is WifiEvent.AlreadyExists && isManualConnectInitiated -> {
                    Logger2.logger.withTag(logTag)
                        .debug("EVO: ID:$instanceId ConnectToWifiIntent AlreadyExists and is manual connect initiated.")
                    ConnectToWifi(status = ConnectToWifiStatus.CANCELLED_BY_NEW_REQUEST)
                }

                update == WifiEvent.AlreadyExists || update == WifiEvent.Available -> {
                    ConnectToWifi(status = ConnectToWifiStatus.SUCCEEDED)
                }

                // Rejected is kept distinct from FAILED, so the automatic-connect remapping below
                // does not touch it.
                update is WifiEvent.Rejected ->
                    ConnectToWifi(status = ConnectToWifiStatus.REJECTED_BY_USER)

                else -> ConnectToWifi(
                    vehicleAccessPointCredentials.toWifiCredentials(),
                    status = ConnectToWifiStatus.FAILED
                )
            }
        }.map { update ->
            if (update.status == ConnectToWifiStatus.FAILED && !isManualConnectInitiated) {
                // Only plain FAILED in an automatic attempt is renamed. For example, an unknown
                // event in an automatic attempt yields FAILED and then
                // FAILED_IN_AUTOMATIC_CONNECT, while a Rejected event stays REJECTED_BY_USER.
                ConnectToWifi(
                    vehicleAccessPointCredentials.toWifiCredentials(),
                    status = ConnectToWifiStatus.FAILED_IN_AUTOMATIC_CONNECT
                )
            } else {
                update
            }
        }
    }

    // A cancellation by a new request switches from the intent updates to the network request.
    private fun Flow<ConnectToWifi>.takeUntilIntentUpdatesShouldBeReplacedWithNetworkRequest(triggerNetworkRequest: MutableSharedFlow<Unit>) =
        this
            .onEach {
                // The signal is emitted before takeWhile drops this element, so the cancelled
                // status itself is never sent downstream. The emit can suspend until the
                // network-request collector takes the signal.
                if (it.status == ConnectToWifiStatus.CANCELLED_BY_NEW_REQUEST) {
                    triggerNetworkRequest.emit(Unit)
                }
            }
            .takeWhile { it.status != ConnectToWifiStatus.CANCELLED_BY_NEW_REQUEST }

    private suspend fun tryConnectWithIntent(
        isManualConnectInitiated: Boolean,
        intent: ConnectToWifiIntent
    ): Flow<ConnectToWifi> {
        Logger2.logger.withTag(logTag)
            .debug("EVO: ID:$instanceId try connect with Intent to $vehicleAccessPointCredentials with manual connect: $isManualConnectInitiated.")

        // A manual attempt always dispatches the intent, whether or not the credentials are
        // stored.
        if (isManualConnectInitiated) {
            intentDispatcher.dispatch(intent)
        } else {
            // an automatic connection attempt is only made for credentials that are still stored
            val hasKnownVehicle = wifiCredentialsRepository.getAll().contains(
                vehicleAccessPointCredentials.toWifiCredentials()
            )
            Logger2.logger.debug("EVO: ID:$instanceId preparing connection attempt, check if wifi credentials are known=$hasKnownVehicle due to former rejection by user")
            if (!hasKnownVehicle) {
                Logger2.logger.debug("EVO: ID:$instanceId do not trigger automatic connect as credentials are unknown")
                // The returned flow ends at once, so the caller sees only IN_PROGRESS and the
                // network-request path is never triggered.
                return emptyFlow()
            }
            intentDispatcher.dispatch(intent)
        }
        // Updates come from the intent dispatched above. They are mapped with the access point's
        // credentials, which are also the ones stored or deleted by the side effects.
        return intent.intentConnectionUpdates(
            vehicleAccessPointCredentials.toWifiCredentials(),
            isManualConnectInitiated
        )
    }
}
