/*
 * Runs one Wi-Fi connect attempt to a vehicle access point and reports it as a flow of
 * ConnectToWifi statuses. tryConnect first emits IN_PROGRESS. If the attempt is not manual and the
 * SSID is not stored, it reports an automatic-connect failure straight away. Otherwise it
 * subscribes to wifiService's event flow for these credentials, and each event goes through two
 * stages. In onEach, Available stores the credentials and Unavailable may delete them; in collect,
 * the event is mapped to a status and sent downstream. What is stored this way decides whether
 * later automatic attempts go ahead.
 */
package com.sysalio.carconnectionevo.services.wifi.connectattempt.platformdependent

import app.settings.WifiCredentialsStore
import attempt.ConnectAttempt
import timber.log.Timber
import com.sysalio.carconnectionevo.models.wifi.ConnectToWifiStatus
import com.sysalio.carconnectionevo.services.wifi.CredentialFlowProvider
import com.sysalio.carconnectionevo.util.sendAndLogResult
import wifi.ConnectToWifi
import wifi.VehicleAccessPointCredentials
import wifi.WifiEvent
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import java.util.UUID

class ValidNetworkRequestConnectAttempt(
    private val wifiService: CredentialFlowProvider,
    override val vehicleAccessPointCredentials: VehicleAccessPointCredentials,
    private val wifiCredentialsRepository: WifiCredentialsStore,
    private val manualConnect: Boolean,
) : ConnectAttempt {
    private val logTag = ValidNetworkRequestConnectAttempt::class.java.name
    /**
     * Random per instance and used only in log lines, so messages from concurrent attempts can be
     * told apart.
     */
    private val requestId = UUID.randomUUID().toString()



    override fun tryConnect(isManualConnectInitiated: Boolean): Flow<ConnectToWifi> = channelFlow {
        sendAndLogResult(ConnectToWifi(status = ConnectToWifiStatus.IN_PROGRESS), logTag)

        // Scans every stored credential and matches on SSID alone; an empty store gives false.
        val credentialIsKnown =
            wifiCredentialsRepository.getAll()
                .firstOrNull { it.ssid == vehicleAccessPointCredentials.ssid }
                .let { it != null }

        Timber.d("EVO: ID:${requestId} preparing connection attempt to " +
                  "$vehicleAccessPointCredentials, " +
                  "check if wifi credentials are known? $credentialIsKnown, " +
                  "isManualConnectInitiated=$isManualConnectInitiated")

        // Example: an automatic attempt (false) whose SSID is stored proceeds; the same attempt
        // with an unstored SSID takes the else branch and never subscribes to events.
        if (isManualConnectInitiated || credentialIsKnown) {
            // Suspends for as long as the upstream event flow is being collected, so awaitClose is
            // reached only once that flow completes.
            collectWifiUpdates(isManualConnectInitiated)
                {
                    sendAndLogResult(it, logTag)
                }

            awaitClose {
                Timber.tag(logTag).d("EVO: $requestId ValidConnectAttempt flow's coroutine context was cancelled.")
            }
        } else {
            Timber.d("EVO: ID:${requestId} do not trigger automatic connect as credentials are unknown")
            // The block ends after this send, so the flow completes with exactly two emissions,
            // IN_PROGRESS then this failure.
            sendAndLogResult(
                ConnectToWifi(
                    vehicleAccessPointCredentials.toWifiCredentials(),
                    ConnectToWifiStatus.FAILED_IN_AUTOMATIC_CONNECT
                ), logTag
            )
        }
    }

    /**
     * send is passed in so this function needs no ProducerScope; in tryConnect it forwards to
     * sendAndLogResult.
     */
    private suspend fun collectWifiUpdates(
        isManualConnectInitiated: Boolean,
        send: suspend (ConnectToWifi) -> Unit
    ) {
        // Inside this block, this is the WifiCredentials built from the access point credentials;
        // those are what get stored or deleted and what the log strings print.
        with(vehicleAccessPointCredentials.toWifiCredentials()) {
            wifiService.observeCredentials(vehicleAccessPointCredentials).onEach { update ->
                when (update) {
                    is WifiEvent.Available -> {
                        // Regardless of manual connect or not, always store credentials that are used for a successful connection.
                        Timber.tag(logTag).d("EVO: $requestId WifiConnectionStateUpdate.Available received. " +
                                            "Storing WifiCredentials=$this")
                        wifiCredentialsRepository.updateCredentials(this)
                    }
                    is WifiEvent.Unavailable -> {
                        // This uses the constructor's manualConnect, not the
                        // isManualConnectInitiated parameter, and the two can differ. On an
                        // automatic attempt the failed credentials are deleted, so the next
                        // automatic attempt stops at the unknown-credentials check.
                        if (!manualConnect) {
                            Timber.tag(logTag).d(
                                "EVO: $requestId WifiConnectionStateUpdate.Unavailable received. " +
                                        "Removing WifiCredentials=$this from repository"
                            )
                            wifiCredentialsRepository.deleteCredentials(this)
                        }
                    }
                    else -> {
                        // no action respective to wifi saving is required or action already taken
                    }
                }
            }.collect { update: WifiEvent ->
                Timber.tag(logTag).d("EVO: ${requestId} received WifiConnectionStateUpdate $update for vehicleAccessPointCredentials " +
                                    "$vehicleAccessPointCredentials")
                // onEach runs before collect for each event, so credentials are already saved or
                // removed by the time the status reaches the collector.
                when (update) {
                    is WifiEvent.Available -> send(
                        ConnectToWifi(
                            status = ConnectToWifiStatus.SUCCEEDED
                        )
                    )
                    is WifiEvent.CancelledByNewRequest -> send(
                        ConnectToWifi(
                            status = ConnectToWifiStatus.CANCELLED_BY_NEW_REQUEST
                        )
                    )
                    is WifiEvent.NetworkLost -> send(
                        ConnectToWifi(
                            status = ConnectToWifiStatus.FAILED_NETWORK_LOST
                        )
                    )
                    is WifiEvent.Unavailable -> {
                        // Example: a manual attempt (true) reports FAILED, while an automatic one
                        // reports FAILED_IN_AUTOMATIC_CONNECT. In both cases the credentials are
                        // attached.
                        val connectStatus =
                            if (isManualConnectInitiated) {
                                ConnectToWifiStatus.FAILED
                            } else {
                                ConnectToWifiStatus.FAILED_IN_AUTOMATIC_CONNECT
                            }
                        send(
                            ConnectToWifi(
                                vehicleAccessPointCredentials.toWifiCredentials(),
                                status = connectStatus
                            )
                        )
                    }
                    is WifiEvent.Connecting, is WifiEvent.Idle, is WifiEvent.Disconnected,
                    WifiEvent.AlreadyExists, is WifiEvent.Rejected, is WifiEvent.Failed -> {
                        // These events are only logged and nothing is sent, so the downstream
                        // collector keeps waiting for a later event.
                        Timber.e("EVO: ${requestId} unexpected WifiConnectionStateUpdate=$update. Do not handle.")
                    }
                }
            }
        }
    }
}
