/*
 * Tracks whether the device has a validated network connection that downloads may use, with
 * metered networks allowed only when cellular is allowed. startMonitoring registers a
 * NetworkCallback, and each callback goes through updateConnectionState. That method refreshes the
 * Refreshable watcher on every event, but it calls the ConnectivityListener only when the cached
 * connected flag flips. stopMonitoring clears both listeners and unregisters the callback. Outside
 * monitoring, isConnectedNow skips the cache and reads the live network state.
 */
package com.torvatec.downloader.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import org.slf4j.Logger
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ConnectivityInfoProvider(
    private val context: Context,
    private val logger: Logger
) {
    /**
     * Runs on the system's connectivity thread, so updateConnectionState and the listeners are
     * called from there.
     */
    private val networkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                logger.debug("ConnectivityInfoProvider: onAvailable $network")
                val networkCap = connectivityManager.getNetworkCapabilities(network)
                if (networkCap == null) {
                    logger.debug("ConnectivityInfoProvider: networkCapabilities==null")
                } else {
                    // Used only for the debug log below; the decision is recomputed in the call
                    // after the branch.
                    val wifiIsMetered = !networkCap.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_NOT_METERED
                    )
                    logger.debug("ConnectivityInfoProvider: wifiIsMetered: $wifiIsMetered")
                }
                // A network that matches the registered request counts as allowed here only if it
                // is unmetered or cellular is allowed.
                updateConnectionState(
                    allowCellular ||
                        networkCap?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) == true
                )
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // Losing the active network is re-evaluated after a short delay
                if (network == connectivityManager.activeNetwork) {
                    val executor = Executors.newSingleThreadScheduledExecutor()
                    executor.schedule(
                        {
                            logger.debug("ConnectivityInfoProvider: onLost after delay $network")
                            updateConnectionState(
                                isConnectionAllowed
                            )
                        },
                        1L,
                        TimeUnit.SECONDS
                    )
                    executor.shutdown()
                } else {
                    logger.debug("ConnectivityInfoProvider: onLost $network")
                    updateConnectionState(
                        isConnectionAllowed
                    )
                }
            }

            override fun onUnavailable() {
                super.onUnavailable()
                logger.debug("ConnectivityInfoProvider: onUnavailable")
                updateConnectionState(
                    isConnectionAllowed = false
                )
            }
        }

    /**
     * Fetched from the context on each access rather than cached.
     */
    private val connectivityManager: ConnectivityManager
        get() =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private var connected = false
    private var allowCellular = false
    /**
     * Live check, for example a validated metered Wi-Fi with allowCellular false gives true &&
     * (false || false) = false.
     */
    val isConnectionAllowed: Boolean
        get() = hasInternetCapability && (allowCellular || !isMetered)

    /**
     * While monitoring, this returns the value last set by a callback; otherwise it queries the
     * system directly.
     */
    val isConnectedNow: Boolean
        get() = if (monitoring.get()) connected else isConnectionAllowed

    private val hasInternetCapability: Boolean
        get() {
            logger.debug("ConnectivityInfoProvider: activeNetwork=${connectivityManager.activeNetwork}")
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities: NetworkCapabilities? =
                connectivityManager.getNetworkCapabilities(activeNetwork)
            // A missing active network or missing capabilities both count as no internet.
            return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ?: false
        }
    private val isMetered: Boolean
        get() {
            return connectivityManager.isActiveNetworkMetered
        }

    /**
     * Atomic so that the getAndSet calls in start and stop decide alone whether the callback gets
     * registered or unregistered.
     */
    private val monitoring = AtomicBoolean(false)
    private var connectionChangedListener: ConnectivityListener? = null
    private var connectionUpdatedListener: Refreshable? = null

    /**
     * Example: with connected already true, a call with true only refreshes the watcher; a call
     * with false also flips connected and notifies the listener once.
     */
    private fun updateConnectionState(isConnectionAllowed: Boolean) {
        connectionUpdatedListener?.refresh()
        if (isConnectionAllowed == connected) return
        logger.info("ConnectivityInfoProvider: networkConnection changed to $isConnectionAllowed")
        connected = isConnectionAllowed
        connectionChangedListener?.onConnectivityChanged(isConnectionAllowed)
    }

    /**
     * Changes what isConnectionAllowed and onAvailable compute but leaves the registered
     * NetworkRequest as it was.
     */
    fun setAllowCellular(allowCellular: Boolean) {
        this.allowCellular = allowCellular
    }

    fun startMonitoring(
        allowCellular: Boolean,
        listener: ConnectivityListener,
        watcher: Refreshable
    ) {
        // The request built below depends on allowCellular, so a different value first unregisters
        // the old callback and then registers again with the new request.
        if (this.allowCellular != allowCellular) stopMonitoring()
        if (monitoring.getAndSet(true)) return
        logger.info("ConnectivityInfoProvider: startMonitoring, allowCellular=$allowCellular")
        this.connectionChangedListener = listener
        this.connectionUpdatedListener = watcher
        this.allowCellular = allowCellular
        // Seeded from the live state so that a first matching onAvailable with the same result
        // causes no change notification.
        connected = isConnectionAllowed
        val builder = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Without cellular, only Wi-Fi networks match the request; VALIDATED is always required.
        if (!allowCellular) builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        connectivityManager.registerNetworkCallback(
            builder.build(),
            networkCallback
        )
    }

    fun stopMonitoring() {
        // Returns early when not monitoring, because unregistering a callback that was never
        // registered throws IllegalArgumentException.
        if (!monitoring.getAndSet(false)) return
        logger.info("ConnectivityInfoProvider: stopMonitoring")
        this.connectionChangedListener = null
        this.connectionUpdatedListener = null
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
