/*
 * Turns vehicle access-point credentials into a Flow of WifiEvent by requesting a Wi-Fi network
 * from ConnectivityManager, again and again, while the flow is collected. Each attempt gets a
 * fresh callback that reports Available, plus a CompletableDeferred that onLost or onUnavailable
 * completes to wake the retry loop. A shared RetryPolicy hears of every loss or unavailability,
 * decides whether to continue and paces the attempts. On cancellation, the last registered
 * callback is unregistered.
 */
package com.sysalio.carconnectionevo.services.wifi

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.wifi.WifiNetworkSpecifier
import bluetooth.NetworkRequestFactory
import bluetooth.WifiSpecifierFactory
import app.dependency.DependencyResolver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.isActive
import logging.Logger2
import retry.RetryPolicyFactory
import wifi.VehicleAccessPointCredentials
import wifi.WifiEvent

/**
 * This implementation wraps a [NetworkCallback] + [NetworkSpecifier][WifiNetworkSpecifier] to
 * establish corresponding connections as long as a flow is observed.
 */
class WifiService(
    private val connectivityManager: ConnectivityManager,
    private val networkSpecifierBuilderWrapper: WifiSpecifierFactory,
    private val wifiNetworkRequestBuilderWrapper: NetworkRequestFactory,
    private val retryStrategyAbstractFactory: RetryPolicyFactory
) : CredentialFlowProvider {
    private val logTag = WifiService::class.java.simpleName
    /**
     * Creates the specifier and request factories directly; only ConnectivityManager and
     * RetryPolicyFactory come from the container.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(ConnectivityManager::class.java),
        WifiSpecifierFactory(),
        NetworkRequestFactory(),
        dependencyContainer.resolve(RetryPolicyFactory::class.java),
        )

    /**
     * Nothing is requested until the flow is collected, and each collection runs its own loop,
     * policy and callbacks. Events go out through trySend with the result ignored, and the
     * trailing conflate lets a slow collector see only the newest event.
     */
    override fun observeCredentials(vehicleAccessPointCredentials: VehicleAccessPointCredentials): Flow<WifiEvent> =
        callbackFlow {
            val specifier = createNetworkSpecifier(vehicleAccessPointCredentials)
            val request = wifiNetworkRequestBuilderWrapper.createRequest(specifier)

            // One policy per collection, so its counters span every attempt of this flow.
            val retryPolicy =
                retryStrategyAbstractFactory.create()

            // Keep a reference of the callback around so we can unregister later
            var callbackToTrack: NetworkCallback? = null
            // Set by onLost and never reset, so after the first loss every later onUnavailable
            // stays silent and termination reports NetworkLost instead.
            var networkWasLostDuringPreviousAttempt = false
            // Keeps a cancellation caught while suspended, so the callback can be unregistered
            // before the exception is rethrown after the loop.
            var cancelDetectedDuringRetryLoop: CancellationException? = null

            // A callback of a previous attempt might still be tracked when a new attempt starts.
            while (coroutineContext.isActive && retryPolicy.shouldContinue()) {
                // Created anew for each attempt; a late callback that completes it again has no
                // effect.
                val completion = CompletableDeferred<Unit>()

                // The previous attempt's callback is unregistered only here, so it stays
                // registered during the retry delay.
                callbackToTrack?.let { callback ->
                    Logger2.w("EVO: NetworkCallback ${callback.hashCode()} already registered. Remove it.")
                    NetworkCallbackHelper.unregister(
                        connectivityManager, callback, vehicleAccessPointCredentials
                    )
                }

                val loggingNetworkCallback = object : LoggingNetworkCallback() {
                    init {
                        Logger2.tag(logTag).d(
                            "EVO: Created new NetworkCallback ${hashCode()}"
                        )
                    }

                    override fun onAvailable(network: Network) {
                        Logger2.tag(logTag).d(
                            "EVO: NetworkCallback ${hashCode()} onAvailable($network).credentials=$vehicleAccessPointCredentials"
                        )
                        super.onAvailable(network)
                        // Does not complete the attempt, so while the network stays up the loop
                        // remains suspended in await.
                        trySend(WifiEvent.Available)
                    }


                    override fun onLost(network: Network) {
                        Logger2.tag(logTag).d(
                            "EVO: NetworkCallback ${hashCode()} onLost($network).credentials=$vehicleAccessPointCredentials"
                        )

                        super.onLost(network)
                        // The policy and flag are updated before completion, so the resumed loop
                        // sees them when it calls shouldTerminate.
                        retryPolicy.onNetworkLost()
                        networkWasLostDuringPreviousAttempt = true
                        completion.complete(Unit)
                    }

                    override fun onUnavailable() {
                        Logger2.tag(logTag).d(
                            "EVO: NetworkCallback ${hashCode()}. onUnavailable(credentials=$vehicleAccessPointCredentials). isNetworkLostDuringPreviousConnection: $networkWasLostDuringPreviousAttempt"
                        )

                        super.onUnavailable()
                        // Example: if no loss has happened yet and the timeout expires,
                        // Unavailable is emitted; if an earlier attempt ended in onLost, the same
                        // timeout emits nothing.
                        if (!networkWasLostDuringPreviousAttempt) {
                            trySend(WifiEvent.Unavailable(vehicleAccessPointCredentials))
                        }
                        // Something went wrong. Let's try again, but give a delay between new attempt
                        retryPolicy.onNetworkUnavailable()
                        completion.complete(Unit)
                    }
                }.also {
                    callbackToTrack = it
                }

                Logger2.tag(logTag).d("EVO: try connect to ${vehicleAccessPointCredentials}")
                // With the 25000 ms timeout, the platform calls onUnavailable when no matching
                // network appears within 25 seconds, which ends this attempt.
                connectivityManager.requestNetwork(
                    request, loggingNetworkCallback, 25000
                )
                try {
                    completion.await()
                } catch (cancellationException: CancellationException) {
                    cancelDetectedDuringRetryLoop = cancellationException
                    // No retry, we intentionally want to cancel the flow!
                    break
                }

                // Did we reach the end of the road? Check whether we hit any threshold that makes a
                // continuation of retry attempts beyond reasonable.
                if (retryPolicy.shouldTerminate()) {
                    Logger2.tag(logTag).d(
                        "EVO: Maximum retry limits reached for " + "credentials=$vehicleAccessPointCredentials. " + "Was network lost during prior? " + "$networkWasLostDuringPreviousAttempt"
                    )
                    // NetworkLost is emitted only on termination, and only if some attempt of this
                    // collection lost its network.
                    if (networkWasLostDuringPreviousAttempt) {
                        trySend(WifiEvent.NetworkLost)
                    }
                    break
                }

                // Cancellation during the policy's delay is handled the same way as cancellation
                // while waiting on an attempt.
                try {
                    retryPolicy.awaitBeforeRetry()
                } catch (cancellationException: CancellationException) {
                    cancelDetectedDuringRetryLoop = cancellationException
                    break
                }
            }
            // Reached only after a caught cancellation: the last callback is unregistered and the
            // exception is rethrown, so awaitClose is never set up on this path.
            if (cancelDetectedDuringRetryLoop != null) {
                Logger2.d(
                    "EVO: Cancel caught in await, exiting loop. $cancelDetectedDuringRetryLoop. Credentials=$vehicleAccessPointCredentials"
                )
                NetworkCallbackHelper.unregister(
                    connectivityManager, callbackToTrack, vehicleAccessPointCredentials
                )
                throw cancelDetectedDuringRetryLoop
            }
            // Reached when the policy stops or terminates: the flow stays open with the last
            // callback still registered until the collector cancels, and then the callback is
            // unregistered.
            awaitClose {
                Logger2.tag(logTag).d(
                    "EVO: Flow's coroutine context was cancelled. Credentials=$vehicleAccessPointCredentials"
                )
                callbackToTrack?.let {
                    NetworkCallbackHelper.unregister(
                        connectivityManager, it, vehicleAccessPointCredentials
                    )
                }
            }
        }.conflate()

    /**
     * Pins the request to one access point when the credentials carry a band-specific BSSID,
     * converted with toMacAddress; otherwise it matches by SSID and passphrase alone.
     */
    fun createNetworkSpecifier(vehicleAccessPointCredentials: VehicleAccessPointCredentials): WifiNetworkSpecifier {
        val apBssid = vehicleAccessPointCredentials.bandSpecificBssid
        val specifier: WifiNetworkSpecifier
        if (apBssid == null) {
            Logger2.tag(logTag).d(
                    "EVO: No BSSID specified. Build NetworkSpecifier for SSID ${vehicleAccessPointCredentials.ssid}"
                )
            specifier =
                networkSpecifierBuilderWrapper.createSpecifier(
                    vehicleAccessPointCredentials.ssid, vehicleAccessPointCredentials.passphrase
                )
        } else {
            specifier =
                networkSpecifierBuilderWrapper.createBssidSpecifier(
                    vehicleAccessPointCredentials.ssid,
                    vehicleAccessPointCredentials.passphrase,
                    apBssid.bssid.toMacAddress()
                )
        }
        return specifier
    }

    companion object
}
