/*
 * Builds and caches, once per process, the objects behind the SDK's Wi-Fi support, and hands out
 * either of two WifiService implementations or the WifiNetworkTracker. The companion creates a
 * single provider from the application context on the first call whose system services resolve.
 * Every accessor then reads a lazily built property, so each collaborator is constructed on first
 * use and reused afterwards. Both services share the tracker, the connection manager, the event
 * notifier and the Wi-Fi utility, and differ only in the state machine they drive. The simplified
 * machine's context wraps the full one, so requesting the simplified service also builds the full
 * context.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import logging.Logger2
import com.sysalio.connected.coex.discovery.BluetoothBroadcastReceiver
import com.sysalio.connected.coex.discovery.BluetoothConnectionDiscoveryListener
import com.sysalio.connected.sdk.connectivity.WifiService
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.Android29WifiEstablisher
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.Ipv4Checker
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.NetworkRequestFactory
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.PreAndroid29WifiEstablisher
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.WifiNetworkConnectionManager
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.WifiNetworkUtil
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.SimplifiedWifiStateMachineContext
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiConnectionStateMachine
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiConnectionStateMachineHolder
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiStateMachineContextImpl
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiStateMachineEventNotifier
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.BroadcastWifiMonitor
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.NetworkCallbackWifiMonitor
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.WifiNetworkFetcher
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.WifiNetworkMonitor
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.WifiNetworkTracker
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker.WifiSubnetIdentifier
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventBroadcastNotifier
import com.sysalio.connected.sdk.util.ContextWrapper
import com.sysalio.connected.sdk.util.IntentFilterWrapper
import com.sysalio.connected.sdk.util.SdkVersionProvider
import com.sysalio.connected.sdk.util.SystemClockWrapper
import com.sysalio.connected.sdk.util.ThreadSleepWrapper
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier

/**
 * Instances come only from initProvider, so at most one exists in the process, and its three
 * system handles are fixed at that point.
 */
internal class WifiDependencyProvider private constructor(
    private var wifiManager: WifiManager,
    private var connectivityManager: ConnectivityManager,
    private var applicationContext: Context
) {

    /**
     * Lazy, so it may refer to wifiNetworkTracker, which is declared further down; the first use
     * of this utility builds the tracker if nothing else has yet.
     */
    private val wifiNetworkUtil: WifiNetworkUtil by lazy { WifiNetworkUtil(wifiNetworkTracker) }

    private val networkRequestFactory: NetworkRequestFactory by lazy { NetworkRequestFactory() }

    private val wifiStateMachineEventNotifier: WifiStateMachineEventNotifier by lazy {
        WifiStateMachineEventNotifier.getInstance()
    }

    private val networkCallbackWifiMonitor: NetworkCallbackWifiMonitor by lazy {
        NetworkCallbackWifiMonitor(connectivityManager, networkRequestFactory)
    }

    private val threadSleepWrapper: ThreadSleepWrapper by lazy { ThreadSleepWrapper() }
    private val lifecycleOwner: LifecycleOwner by lazy { ProcessLifecycleOwner.get() }
    private val wifiNetworkFetcher: WifiNetworkFetcher by lazy {
        WifiNetworkFetcher(
            threadSleepWrapper,
            connectivityManager
        )
    }
    private val bluetoothCallbackNotifier: CallbackNotifier<BluetoothConnectionDiscoveryListener> by lazy {
        BluetoothBroadcastReceiver.callbackNotifier
    }
    /**
     * Unlike its neighbours, this monitor is created eagerly when the provider is constructed,
     * even if the tracker later picks the network-callback monitor. That also resolves
     * lifecycleOwner, wifiNetworkFetcher and bluetoothCallbackNotifier at once. Those lazy
     * properties must stay declared above this one: properties initialise in declaration order, so
     * moving this line above them would read delegates that are still null.
     */
    private val broadcastWifiMonitor: BroadcastWifiMonitor =
        BroadcastWifiMonitor(
            IntentFilterWrapper(),
            ContextWrapper(applicationContext),
            lifecycleOwner,
            wifiNetworkFetcher,
            bluetoothCallbackNotifier
        )

    private val wifiSubnetIdentifier: WifiSubnetIdentifier by lazy { WifiSubnetIdentifier() }

    private val wifiNetworkTracker: WifiNetworkTracker by lazy {
        // The monitor is chosen once, on first access. When the version provider reports the AAW
        // workaround as necessary, Wi-Fi is detected through broadcasts; otherwise it is detected
        // through the connectivity network callback. Because the tracker is lazy, that choice then
        // holds for the life of the provider.
        val wifiMonitor: WifiNetworkMonitor = if (sdkVersionProvider.isAAWWorkaroundNecessary) {
            Logger2.info("Using the AAW workaround to detect Wifi")
            broadcastWifiMonitor
        } else {
            Logger2.info("Using the standard way to detect Wifi")
            networkCallbackWifiMonitor
        }
        WifiNetworkTracker(
            connectivityManager,
            wifiMonitor,
            wifiStateMachineEventNotifier,
            wifiManager,
            wifiSubnetIdentifier
        )
    }
    private val android29WifiEstablisher: Android29WifiEstablisher by lazy {

        // The fetcher is passed on only when the requested-network callback is reported as
        // exclusive; otherwise the establisher receives null.
        val networkStateFetcher = if (sdkVersionProvider.isRequestedNetworkStateCallbackExclusive) {
            wifiNetworkFetcher
        } else {
            null
        }

        Android29WifiEstablisher(
            networkRequestFactory,
            SystemClockWrapper(),
            connectivityManager,
            wifiManager,
            networkStateFetcher
        )
    }

    private val preAndroid29WifiEstablisher: PreAndroid29WifiEstablisher by lazy {
        PreAndroid29WifiEstablisher(
            wifiManager
        )
    }
    /**
     * Declared after the properties that read it; this works only because all of them, this one
     * included, are lazy.
     */
    private val sdkVersionProvider: SdkVersionProvider by lazy { SdkVersionProvider() }
    /**
     * Building the manager also builds both establishers, whichever one it later calls, along with
     * the tracker.
     */
    private val wifiNetworkConnectionManager: WifiNetworkConnectionManager by lazy {
        WifiNetworkConnectionManager(
            android29WifiEstablisher,
            preAndroid29WifiEstablisher,
            sdkVersionProvider,
            wifiNetworkTracker
        )
    }
    private val ipv4Checker: Ipv4Checker by lazy {
        Ipv4Checker(
            connectivityManager,
            wifiStateMachineEventNotifier
        )
    }

    /**
     * Combines the tracker, the IPv4 checker, the shared event notifier and a broadcast notifier
     * made from the application context.
     */
    private val fullWifiStateMachineContext: WifiStateMachineContextImpl by lazy {
        WifiStateMachineContextImpl(
            wifiNetworkTracker,
            ipv4Checker,
            wifiStateMachineEventNotifier,
            InternalConnectionEventBroadcastNotifier(
                applicationContext
            )
        )
    }

    private val fullWifiConnectionStateMachine: WifiConnectionStateMachine by lazy {
        WifiConnectionStateMachine(fullWifiStateMachineContext)
    }

    private val fullWifiStateMachineHolder: WifiConnectionStateMachineHolder by lazy {
        WifiConnectionStateMachineHolder(
            fullWifiConnectionStateMachine,
            wifiStateMachineEventNotifier
        )
    }
    private val fullWifiService: WifiServiceImpl by lazy {
        WifiServiceImpl(
            ContextWrapper(applicationContext),
            wifiManager,
            wifiNetworkConnectionManager,
            wifiNetworkUtil,
            fullWifiStateMachineHolder
        )
    }

    /**
     * Wraps the full context, so creating this simplified context also creates the full context,
     * the tracker and the IPv4 checker.
     */
    private val vmWifiStateMachineContext: SimplifiedWifiStateMachineContext by lazy {
        SimplifiedWifiStateMachineContext(
            fullWifiStateMachineContext,
            wifiStateMachineEventNotifier
        )
    }

    private val vmWifiConnectionStateMachine: WifiConnectionStateMachine by lazy {
        WifiConnectionStateMachine(vmWifiStateMachineContext)
    }

    private val vmWifiStateMachineHolder: WifiConnectionStateMachineHolder by lazy {
        WifiConnectionStateMachineHolder(vmWifiConnectionStateMachine, wifiStateMachineEventNotifier)
    }
    /**
     * Identical to fullWifiService except for the state machine holder. Both services use the same
     * connection manager, utility and WifiManager, so work done through one affects what the other
     * sees.
     */
    private val vmWifiService: WifiServiceImpl by lazy {
        WifiServiceImpl(
            ContextWrapper(applicationContext),
            wifiManager,
            wifiNetworkConnectionManager,
            wifiNetworkUtil,
            vmWifiStateMachineHolder
        )
    }

    companion object {

        /**
         * Stays null while either system service is unavailable, so every later accessor call
         * tries the creation again.
         */
        private var provider: WifiDependencyProvider? = null

        /**
         * Only the context from the first successful call is used, and contexts passed later are
         * ignored. It is called only inside the companion's synchronized blocks, which keeps two
         * threads from each creating a provider.
         */
        private fun initProvider(context: Context) {
            if (provider != null) {
                return
            }

            // The provider is kept statically, so it only holds the application context.
            val applicationContext = context.applicationContext

            val wifiManager: WifiManager? =
                applicationContext.getSystemService(WifiManager::class.java)

            val connectivityManager: ConnectivityManager? =
                applicationContext.getSystemService(ConnectivityManager::class.java)

            // For example, if getSystemService returns null for WifiManager, nothing is stored,
            // the error is logged and the accessors fall back to their defaults.
            if (connectivityManager != null && wifiManager != null) {
                provider = WifiDependencyProvider(wifiManager, connectivityManager, applicationContext)
            } else {
                Logger2.error(
                    "getWifiService() Unable to create WifiServiceImpl, " +
                            "as WifiManager or ConnectivityManager are null."
                )
            }
        }

        /**
         * Returns the service driven by the full state machine, or a fresh DummyWifiServiceImpl on
         * each call while no provider exists. The lazy graph is first built under the companion
         * lock.
         */
        fun getFullWifiService(context: Context): WifiService {
            synchronized(this) {
                initProvider(context)
                return provider?.fullWifiService ?: DummyWifiServiceImpl()
            }
        }


        /**
         * Same as getFullWifiService, but with the simplified state machine holder.
         */
        fun getVmWifiService(context: Context): WifiService {
            synchronized(this) {
                initProvider(context)
                return provider?.vmWifiService ?: DummyWifiServiceImpl()
            }
        }

        /**
         * Unlike the service accessors, this returns null when no provider could be created.
         */
        fun getWifiNetworkTracker(context: Context): WifiNetworkTracker? {
            synchronized(this) {
                initProvider(context)
                return provider?.wifiNetworkTracker
            }
        }
    }
}
